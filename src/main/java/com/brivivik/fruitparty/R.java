package com.brivivik.fruitparty;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f050035;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f07005d;
        public static int support_qr = 0x7f07006b;
        public static int sym_bar = 0x7f07006c;
        public static int sym_bell = 0x7f07006d;
        public static int sym_cherry = 0x7f07006e;
        public static int sym_grape = 0x7f07006f;
        public static int sym_lemon = 0x7f070070;
        public static int sym_seven = 0x7f070071;
        public static int sym_watermelon = 0x7f070072;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;

        private mipmap() {
        }
    }

    public static final class string {
        public static int ach_bar_3_desc = 0x7f0d001b;
        public static int ach_bar_3_name = 0x7f0d001c;
        public static int ach_big_2000_desc = 0x7f0d001d;
        public static int ach_big_2000_name = 0x7f0d001e;
        public static int ach_combo_8_desc = 0x7f0d001f;
        public static int ach_combo_8_name = 0x7f0d0020;
        public static int ach_first_spin_desc = 0x7f0d0021;
        public static int ach_first_spin_name = 0x7f0d0022;
        public static int ach_friend_5_desc = 0x7f0d0023;
        public static int ach_friend_5_name = 0x7f0d0024;
        public static int ach_gift_10_desc = 0x7f0d0025;
        public static int ach_gift_10_name = 0x7f0d0026;
        public static int ach_party_10_desc = 0x7f0d0027;
        public static int ach_party_10_name = 0x7f0d0028;
        public static int ach_rich_10000_desc = 0x7f0d0029;
        public static int ach_rich_10000_name = 0x7f0d002a;
        public static int ach_seven_3_desc = 0x7f0d002b;
        public static int ach_seven_3_name = 0x7f0d002c;
        public static int ach_spin_1000_desc = 0x7f0d002f;
        public static int ach_spin_1000_name = 0x7f0d0030;
        public static int ach_spin_100_desc = 0x7f0d002d;
        public static int ach_spin_100_name = 0x7f0d002e;
        public static int ach_win_50_desc = 0x7f0d0031;
        public static int ach_win_50_name = 0x7f0d0032;
        public static int app_foot = 0x7f0d0034;
        public static int app_marquee = 0x7f0d0035;
        public static int app_name = 0x7f0d0036;
        public static int app_tagline = 0x7f0d0037;
        public static int daily_claim = 0x7f0d0041;
        public static int daily_freeCard = 0x7f0d0042;
        public static int daily_streak = 0x7f0d0043;
        public static int daily_tipAid = 0x7f0d0044;
        public static int daily_tipStreak = 0x7f0d0045;
        public static int daily_tomorrow = 0x7f0d0046;
        public static int dock_achievements = 0x7f0d0049;
        public static int dock_daily = 0x7f0d004a;
        public static int dock_paytable = 0x7f0d004b;
        public static int dock_quests = 0x7f0d004c;
        public static int dock_rules = 0x7f0d004d;
        public static int dock_settings = 0x7f0d004e;
        public static int dock_social = 0x7f0d004f;
        public static int dock_soundboard = 0x7f0d0050;
        public static int dock_support = 0x7f0d0051;
        public static int friend_f1 = 0x7f0d0053;
        public static int friend_f2 = 0x7f0d0054;
        public static int friend_f3 = 0x7f0d0055;
        public static int friend_f4 = 0x7f0d0056;
        public static int friend_f5 = 0x7f0d0057;
        public static int hud_auto = 0x7f0d0058;
        public static int hud_autoRunning = 0x7f0d0059;
        public static int hud_betInfo = 0x7f0d005a;
        public static int hud_betMinus = 0x7f0d005b;
        public static int hud_betPlus = 0x7f0d005c;
        public static int hud_coins = 0x7f0d005d;
        public static int hud_combo = 0x7f0d005e;
        public static int hud_free = 0x7f0d005f;
        public static int hud_freeSpin = 0x7f0d0060;
        public static int hud_noWin = 0x7f0d0061;
        public static int hud_partyActive = 0x7f0d0062;
        public static int hud_partyIdle = 0x7f0d0063;
        public static int hud_partyLabel = 0x7f0d0064;
        public static int hud_ready = 0x7f0d0065;
        public static int hud_spin = 0x7f0d0066;
        public static int hud_spinBet = 0x7f0d0067;
        public static int hud_spinning = 0x7f0d0068;
        public static int hud_stop = 0x7f0d0069;
        public static int hud_winPartyTag = 0x7f0d006a;
        public static int lang_en = 0x7f0d006d;
        public static int lang_zh_CN = 0x7f0d006e;
        public static int lang_zh_TW = 0x7f0d006f;
        public static int line_1 = 0x7f0d0070;
        public static int line_2 = 0x7f0d0071;
        public static int line_3 = 0x7f0d0072;
        public static int line_4 = 0x7f0d0073;
        public static int line_5 = 0x7f0d0074;
        public static int marquee_party = 0x7f0d00ae;
        public static int marquee_spinning = 0x7f0d00af;
        public static int party_name1 = 0x7f0d00b2;
        public static int party_name2 = 0x7f0d00b3;
        public static int party_name3 = 0x7f0d00b4;
        public static int paytable_linesHead = 0x7f0d00b5;
        public static int paytable_th_pair = 0x7f0d00b6;
        public static int paytable_th_symbol = 0x7f0d00b7;
        public static int paytable_th_triple = 0x7f0d00b8;
        public static int paytable_tipBet = 0x7f0d00b9;
        public static int paytable_tipLines = 0x7f0d00ba;
        public static int paytable_tipParty = 0x7f0d00bb;
        public static int quest_bar3_desc = 0x7f0d00bc;
        public static int quest_bar3_title = 0x7f0d00bd;
        public static int quest_big300_desc = 0x7f0d00be;
        public static int quest_big300_title = 0x7f0d00bf;
        public static int quest_claim = 0x7f0d00c0;
        public static int quest_claimed = 0x7f0d00c1;
        public static int quest_earn500_desc = 0x7f0d00c2;
        public static int quest_earn500_title = 0x7f0d00c3;
        public static int quest_free5_desc = 0x7f0d00c4;
        public static int quest_free5_title = 0x7f0d00c5;
        public static int quest_gift1_desc = 0x7f0d00c6;
        public static int quest_gift1_title = 0x7f0d00c7;
        public static int quest_party1_desc = 0x7f0d00c8;
        public static int quest_party1_title = 0x7f0d00c9;
        public static int quest_spin10_desc = 0x7f0d00ca;
        public static int quest_spin10_title = 0x7f0d00cb;
        public static int quest_tipRefresh = 0x7f0d00cc;
        public static int quest_win5_desc = 0x7f0d00cd;
        public static int quest_win5_title = 0x7f0d00ce;
        public static int result_pair = 0x7f0d00d1;
        public static int result_triple = 0x7f0d00d2;
        public static int rules_disclaimerBody = 0x7f0d00d3;
        public static int rules_disclaimerTitle = 0x7f0d00d4;
        public static int rules_how1 = 0x7f0d00d5;
        public static int rules_how2 = 0x7f0d00d6;
        public static int rules_how3 = 0x7f0d00d7;
        public static int rules_how4 = 0x7f0d00d8;
        public static int rules_howTitle = 0x7f0d00d9;
        public static int rules_oddsTh = 0x7f0d00da;
        public static int rules_oddsTip = 0x7f0d00db;
        public static int rules_oddsTitle = 0x7f0d00dc;
        public static int rules_privacyBody = 0x7f0d00dd;
        public static int rules_privacyTitle = 0x7f0d00de;
        public static int rules_supportBtn = 0x7f0d00df;
        public static int sb_bgmDesc = 0x7f0d00e0;
        public static int sb_bgmPlay = 0x7f0d00e1;
        public static int sb_bgmStop = 0x7f0d00e2;
        public static int sb_bgmTitle = 0x7f0d00e3;
        public static int sb_bigWin_desc = 0x7f0d00e4;
        public static int sb_bigWin_name = 0x7f0d00e5;
        public static int sb_click_desc = 0x7f0d00e6;
        public static int sb_click_name = 0x7f0d00e7;
        public static int sb_coin_desc = 0x7f0d00e8;
        public static int sb_coin_name = 0x7f0d00e9;
        public static int sb_fail_desc = 0x7f0d00ea;
        public static int sb_fail_name = 0x7f0d00eb;
        public static int sb_levelUp_desc = 0x7f0d00ec;
        public static int sb_levelUp_name = 0x7f0d00ed;
        public static int sb_play = 0x7f0d00ee;
        public static int sb_reelStart_desc = 0x7f0d00ef;
        public static int sb_reelStart_name = 0x7f0d00f0;
        public static int sb_reelStop_desc = 0x7f0d00f1;
        public static int sb_reelStop_name = 0x7f0d00f2;
        public static int sb_tip = 0x7f0d00f3;
        public static int sb_win0_desc = 0x7f0d00f4;
        public static int sb_win0_name = 0x7f0d00f5;
        public static int sb_win2_desc = 0x7f0d00f6;
        public static int sb_win2_name = 0x7f0d00f7;
        public static int setting_danger = 0x7f0d00fa;
        public static int setting_fast = 0x7f0d00fb;
        public static int setting_fast_desc = 0x7f0d00fc;
        public static int setting_lang = 0x7f0d00fd;
        public static int setting_lang_auto = 0x7f0d00fe;
        public static int setting_lang_desc = 0x7f0d00ff;
        public static int setting_music = 0x7f0d0100;
        public static int setting_music_desc = 0x7f0d0101;
        public static int setting_off = 0x7f0d0102;
        public static int setting_on = 0x7f0d0103;
        public static int setting_reset = 0x7f0d0104;
        public static int setting_resetConfirm = 0x7f0d0105;
        public static int setting_sound = 0x7f0d0106;
        public static int setting_sound_desc = 0x7f0d0107;
        public static int social_claim = 0x7f0d0108;
        public static int social_claimAll = 0x7f0d0109;
        public static int social_friendHead = 0x7f0d010a;
        public static int social_giftBtn = 0x7f0d010b;
        public static int social_inboxEmpty = 0x7f0d010c;
        public static int social_inboxHead = 0x7f0d010d;
        public static int social_reject_alreadySent = 0x7f0d010e;
        public static int social_reject_dailyLimit = 0x7f0d010f;
        public static int social_reject_noCoins = 0x7f0d0110;
        public static int social_reject_noFriend = 0x7f0d0111;
        public static int social_returnTomorrow = 0x7f0d0112;
        public static int social_sentToday = 0x7f0d0113;
        public static int stat_bestCombo = 0x7f0d0114;
        public static int stat_biggestWin = 0x7f0d0115;
        public static int stat_partyTriggers = 0x7f0d0116;
        public static int stat_spins = 0x7f0d0117;
        public static int stat_totalWon = 0x7f0d0118;
        public static int stat_wins = 0x7f0d0119;
        public static int support_aidPending = 0x7f0d011e;
        public static int support_aidUsed = 0x7f0d011f;
        public static int support_alertBody = 0x7f0d0120;
        public static int support_alertTitle = 0x7f0d0121;
        public static int support_btnDaily = 0x7f0d0122;
        public static int support_btnSocial = 0x7f0d0123;
        public static int support_contactTitle = 0x7f0d0124;
        public static int support_copied = 0x7f0d0125;
        public static int support_copyBtn = 0x7f0d0126;
        public static int support_copyFailed = 0x7f0d0127;
        public static int support_note = 0x7f0d0128;
        public static int support_qrMissing = 0x7f0d0129;
        public static int support_scanHint = 0x7f0d012a;
        public static int support_toastCopied = 0x7f0d012b;
        public static int support_toastCopyFailed = 0x7f0d012c;
        public static int support_wechatLabel = 0x7f0d012d;
        public static int sym_BAR = 0x7f0d012f;
        public static int sym_BELL = 0x7f0d0130;
        public static int sym_CHERRY = 0x7f0d0131;
        public static int sym_GRAPE = 0x7f0d0132;
        public static int sym_LEMON = 0x7f0d0133;
        public static int sym_SEVEN = 0x7f0d0134;
        public static int sym_WATERMELON = 0x7f0d0135;
        public static int title_achievements = 0x7f0d0138;
        public static int title_daily = 0x7f0d0139;
        public static int title_paytable = 0x7f0d013a;
        public static int title_quests = 0x7f0d013b;
        public static int title_rules = 0x7f0d013c;
        public static int title_settings = 0x7f0d013d;
        public static int title_social = 0x7f0d013e;
        public static int title_soundboard = 0x7f0d013f;
        public static int title_support = 0x7f0d0140;
        public static int toast_achievement = 0x7f0d0141;
        public static int toast_aid = 0x7f0d0142;
        public static int toast_autoStop = 0x7f0d0143;
        public static int toast_bigWin = 0x7f0d0144;
        public static int toast_claimAllGift = 0x7f0d0145;
        public static int toast_dailyClaim = 0x7f0d0146;
        public static int toast_dailyClaimed = 0x7f0d0147;
        public static int toast_giftSent = 0x7f0d0148;
        public static int toast_inbox = 0x7f0d0149;
        public static int toast_inboxBoot = 0x7f0d014a;
        public static int toast_partyEnd = 0x7f0d014b;
        public static int toast_partyStart = 0x7f0d014c;
        public static int toast_quest = 0x7f0d014d;
        public static int toast_reject = 0x7f0d014e;
        public static int toast_reset = 0x7f0d014f;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_FruitParty = 0x7f0e010f;

        private style() {
        }
    }
}
