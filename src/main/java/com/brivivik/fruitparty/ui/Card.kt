package com.brivivik.fruitparty.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivivik.fruitparty.core.AppContextHolder
import com.brivivik.fruitparty.core.I18n

/** A panel card; [title] is a text key, and a plain text passes through I18n.t unchanged. */
@Composable
fun Card(emoji: String = "", title: String? = null, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Theme.panel).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        if (title != null) {
            Text("$emoji ${I18n.t(AppContextHolder.get(), title)}".trim(), color = Theme.gold, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        content()
    }
}
