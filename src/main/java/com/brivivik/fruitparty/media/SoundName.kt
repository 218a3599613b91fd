package com.brivivik.fruitparty.media

/** The game's sounds; each constant is also the soundboard's text key sb.<name>.name. */
enum class SoundName { click, reelStart, reelStop, coin, win0, win2, bigWin, levelUp, fail }
