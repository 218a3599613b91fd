package com.brivivik.fruitparty.core

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

// I18n 工具模块.中/繁/英三语:
//   t(ctx,key,vars)  取 strings.xml 文案;支持 {var} 占位
//   t(ctx,key,n)     把 n 注入 {n} 占位
//   effective        Settings.lang 优先,空则按 context.resources.configuration.locales 推断
//   applyLang(code)  调 AppCompatDelegate.setApplicationLocales
object I18n {
    /**
     * Every code here has an entry in displayNames, so name() never returns an empty string for
     * them.
     */
    val ALL: List<String> = listOf("zh-CN", "zh-TW", "en")

    /** 设置页语言下拉显示用的语种名(各语种的自身称呼)。 */
    private val displayNames: Map<String, String> = mapOf(
        "zh-CN" to "简体中文",
        "zh-TW" to "繁體中文",
        "en" to "English",
    )

    /**
     * 取一条 UI 文案。
     * key 中的 '-' 换成 '_' 后按同名 string 资源查找;找不到时原样返回 key(便于发现遗漏)。
     * 占位替换:vars 中每项把 {k} 替换为 v。
     */
    fun t(context: Context, key: String, vars: Map<String, String> = emptyMap()): String {
        // Keys use '-' where resource names need '_', so "quest-title" looks up quest_title.
        val xmlName = key.replace('-', '_')
        val resId = context.resources.getIdentifier(xmlName, "string", context.packageName)
        var s = if (resId != 0) context.getString(resId) else key
        // Replacement is literal and runs in map order, so a value containing another {k} can be
        // replaced again by a later entry. Placeholders with no matching entry stay as written.
        for ((k, v) in vars) s = s.replace("{$k}", v)
        return s
    }

    /**
     * plurals 等价:无真复数,数字放 {n} 占位。
     */
    fun t(context: Context, key: String, n: Int): String =
        t(context, key, mapOf("n" to "$n"))

    /** 给设置页显示用:zh-TW→繁體中文 等本地称呼(独立于当前 UI 语言,始终显示目标语种)。 */
    fun name(of: String): String = displayNames[of] ?: ""

    /** 跟随系统语言的本地化显示。 */
    fun nameAuto(context: Context): String = t(context, "setting.lang.auto")

    /** 代码为空串时显示"跟随系统";有值时显示语种名。 */
    fun nameOf(context: Context, code: String): String = if (code.isEmpty()) nameAuto(context) else name(code)

    /**
     * 把语言代码同步到系统 AppLocales API;
     * 空串 → 跟随系统(传 empty list);有值 → forLanguageTags(code)。
     */
    fun applyLang(code: String) {
        val locales = if (code.isEmpty()) LocaleListCompat.getEmptyLocaleList()
        else LocaleListCompat.forLanguageTags(code)
        AppCompatDelegate.setApplicationLocales(locales)
    }

    /** 当前生效语言:Settings.lang 优先,空则按系统 locale 推断,默认英文兜底。 */
    fun effective(context: Context): String {
        // Any non-empty saved code is returned as is, without being checked against ALL.
        val cfg = GameState.data.settings.lang
        if (cfg.isNotEmpty()) return cfg
        val tags = context.resources.configuration.locales
        // Locales are tried in the user's priority order, and the first Chinese or English one
        // decides.
        for (i in 0 until tags.size()) {
            val tag = tags[i]?.toLanguageTag()?.lowercase() ?: continue
            if (tag.startsWith("zh")) {
                return when {
                    // This is a substring test on the lowercased tag. "zh-hant-cn" or "zh-hk"
                    // gives zh-TW, and plain "zh" gives zh-CN.
                    tag.contains("hant") || tag.contains("tw") || tag.contains("hk") || tag.contains("mo") -> "zh-TW"
                    else -> "zh-CN"
                }
            }
            if (tag.startsWith("en")) return "en"
        }
        // This is also reached when the locale list is empty.
        return "en"
    }
}
