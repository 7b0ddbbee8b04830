/*
 * Fixed Compose text styles for the music selection screens. Every style is black and uses a
 * Poppins family built by loadPoppinsFontFamily, and they vary only in size and weight. None sets
 * fontStyle, so the non-italic font files are the ones used.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixdenex.android.R

object SelectMusicTextStyles {
    /**
     * Holds the same values as headlineStyle (17sp, bold), but the two are separate objects, so
     * editing one leaves the other as it is.
     */
    val titleLarge = TextStyle(
        color = Color.Black,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = loadPoppinsFontFamily()

    )

    /**
     * The smallest style at 8sp; being private, it can only be read inside this object.
     */
    private val tinyStyle = TextStyle(
        color = Color.Black,
        fontSize = 8.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = loadPoppinsFontFamily()
    )

    /**
     * Normal weight with normal style resolves to poppins_regular_normal.
     */
    val smallStyle = TextStyle(
        color = Color.Black,
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = loadPoppinsFontFamily()
    )

    val bodySmall = TextStyle(
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = loadPoppinsFontFamily()
    )

    /**
     * Same size as bodyStyle; the only difference is Normal against Bold weight.
     */
    val bodyMedium = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = loadPoppinsFontFamily()
    )

    val headlineStyle = TextStyle(
        color = Color.Black,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = loadPoppinsFontFamily()
    )

    /**
     * Bold counterpart to bodySmall at the same 12sp.
     */
    val labelStyle = TextStyle(
        color = Color.Black,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = loadPoppinsFontFamily()
    )

    val bodyStyle = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = loadPoppinsFontFamily()
    )

    /**
     * The largest style here, at 20sp bold, which resolves to poppins_bold_normal.
     */
    val headingStyle = TextStyle(
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = loadPoppinsFontFamily()
    )

    /**
     * Builds eight font resources, Light, Normal, Medium and Bold each in a normal and an italic
     * version, and Compose picks the file that matches a style's weight and style. It is a
     * function rather than a property, so the initializers above can call it before its
     * declaration. Each call returns a new FontFamily, so every style holds its own instance.
     */
    private fun loadPoppinsFontFamily(): FontFamily {
        return FontFamily(
            Font(
                resId = R.font.poppins_bold_italic,
                weight = FontWeight.Bold,
                style = FontStyle.Italic
            ),
            Font(
                resId = R.font.poppins_bold_normal,
                weight = FontWeight.Bold,
                style = FontStyle.Normal
            ),
            Font(
                resId = R.font.poppins_light_italic,
                weight = FontWeight.Light,
                style = FontStyle.Italic
            ),
            Font(
                resId = R.font.poppins_light_normal,
                weight = FontWeight.Light,
                style = FontStyle.Normal
            ),
            Font(
                resId = R.font.poppins_medium_italic,
                weight = FontWeight.Medium,
                style = FontStyle.Italic
            ),
            Font(
                resId = R.font.poppins_medium_normal,
                weight = FontWeight.Medium,
                style = FontStyle.Normal
            ),
            Font(
                resId = R.font.poppins_regular_italic,
                weight = FontWeight.Normal,
                style = FontStyle.Italic
            ),
            Font(
                resId = R.font.poppins_regular_normal,
                weight = FontWeight.Normal,
                style = FontStyle.Normal
            )
        )
    }
}
