/*
 * String extensions that parse a date text with a SimpleDateFormat pattern in US locale. When a
 * zone is named, they pass the date through DateExt.offsetTimeZone from that zone to the device's
 * default zone. They then reformat it, turn it into epoch milliseconds, or parse and reformat it
 * with the same pattern. A ParseException is caught and gives a fallback value instead.
 */
package com.evdelix.helpers.extintions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 *
 * @param informat z.b (yyyy-MM-dd hh:mm)
 * @param outformat z.b (yyyy-MM-dd EEEE)
 */
fun String.formatDate(informat: String,outformat: String,timeZone: String="none"):String{
    try {
        var date =  SimpleDateFormat(informat,Locale.US).parse(this)
        // Any value other than the "none" default is looked up with TimeZone.getTimeZone, which
        // yields GMT for an unknown ID.
        if (timeZone != "none"){
            date = DateExt.offsetTimeZone(date, TimeZone.getTimeZone(timeZone),Calendar.getInstance().timeZone)
        }

        return SimpleDateFormat(outformat, Locale.US).format(date).arabicToDecimal()
    }catch (e:ParseException){
        e.printStackTrace()
    }

    return ""
}

fun String.arabicToDecimal(): String {
    val chars = CharArray(this.length)
    for (i in 0 until this.length) {
        val ch = this[i]
        // Arabic-Indic (U+0660–0669) and extended Arabic-Indic (U+06F0–06F9) digits are shifted to
        // ASCII by offset, e.g. U+0663 becomes '3'; other characters are copied, so the length is
        // unchanged.
        if (ch.toInt() >= 0x0660 && ch.toInt() <= 0x0669) chars[i] = ch - 0x0660 + '0'.toInt()
        else if (ch.toInt() >= 0x06f0 && ch.toInt() <= 0x06F9) chars[i] = ch - 0x06f0 + '0'.toInt()
        else chars[i] = ch
    }
    return String(chars)
}

fun String.localMille(informat: String, timeZone: String="none"): Long{
    try {
        var date =  SimpleDateFormat(informat,Locale.US).parse(this)
        if (timeZone != "none"){
            date = DateExt.offsetTimeZone(date, TimeZone.getTimeZone(timeZone),Calendar.getInstance().timeZone)
        }

        val cal = Calendar.getInstance()
        cal.time = date
        return cal.timeInMillis
    }catch (e:ParseException){
        e.printStackTrace()
    }
    return 0L
}

/**
 * z.b (yyyy-MM-dd)
 */
fun String.LocalizeDate(format:String):String{

    try {
        val date =  SimpleDateFormat(format,Locale.US).parse(this)
        return SimpleDateFormat(format,Locale.US).format(date)
    }catch (e:ParseException){
        e.printStackTrace()
    }
    return "erroe format"
}
