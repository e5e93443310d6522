/*
 * Converts between date strings, Date objects and epoch seconds, and turns a moment into short
 * relative labels such as "Just now", "5m ago", "Yesterday" or a "MMM dd" stamp. The helpers live
 * in the companion object and hold no state: each call builds its own SimpleDateFormat or
 * Calendar, so no formatter is shared between calls. Most of the parsing and formatting helpers
 * catch failures, print the stack trace and return a fallback such as "", null, the input text or
 * the current moment instead of throwing. Relative labels go from formateDate2View or formatDate
 * into getUnixTimeDifference, which hands one- and two-day gaps to getDayDifference and its
 * calendar-day checks. Zone shifting goes through offsetTimeZone, which GetEESTDate and
 * GetLocalDate call with the "Israel" zone at one end and the device default at the other.
 */
package com.evdelix.helpers.extintions

import com.evdelix.helpers.logger.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class DateExt {

    /**
     * Formats only the AM/PM marker pattern "a" in the device's default zone with English symbols,
     * so a 15:00 time gives "PM"; any exception yields "".
     */
    fun parseTime(date: Date): String {
        var outputFormat = ""
        try {
            outputFormat = "a"
            val dateFormat = SimpleDateFormat(outputFormat, Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getDefault()
            return dateFormat.format(date)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Holds the shared helpers, callable as DateExt.name without an instance.
     */
    companion object {

        /**
         * Uses a 12-hour clock with a marker, so a 14:05 time renders as "02:05 PM" after the
         * day/month/year part.
         */
        val DATE_TIME_FORMAT = "dd/MM/yyyy hh:mm a"
        /**
         * The leading E adds the short weekday name before the day-first date.
         */
        val DATE_VIEW_FORMAT = "E dd/MM/yyyy"


        fun formateDate2View(Date: String, main: Boolean): String {
            try {

                Log.oldLog("checkIn.Date", Date)
                var df1: SimpleDateFormat
                // A 'T' selects the server form with milliseconds; any other text must match
                // "yyyy-MM-dd HH:mm:ss", or parse throws and the outer catch returns "".
                if (Date.contains("T"))
                // If server date format
                    df1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                else
                    df1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val ddate = df1.parse(Date)
                // The parsed instant becomes a relative label such as "3h ago" through formatDate
                // and getUnixTimeDifference.
                val fDate = formatDate(ddate)
                Log.oldLog("formated date Date", fDate)
                return fDate
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Both patterns use the default zone and locale, so clock fields carry over unchanged:
         * "05/03" read with "dd/MM" and written with "MM-dd" gives "03-05". Only ParseException is
         * caught, so an invalid pattern still throws to the caller.
         */
        fun format(date: String, informat: String, outformat: String): String {

            try {
                val inputFormat = SimpleDateFormat(informat)
                val d = inputFormat.parse(date)
                val outputFormat = SimpleDateFormat(outformat)
                return outputFormat.format(d)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // Any parse failure returns this fixed text rather than throwing.
            return "erroe format"
        }

        /**
         * Turns a day-first "dd/MM/yyyy" string into the 'T' server form with a zero time of day,
         * "yyyy-MM-dd'T'00:00:00.000".
         */
        fun formateDate2Server(Date: String): String {
            try {

                Log.oldLog("checkIn.Date", Date)

                val df1 = SimpleDateFormat("dd/MM/yyyy")

                val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                // The inner catch returns unparsable input unchanged, so "" comes back only after
                // some other exception.
                try {
                    val d = df1.parse(Date)
                    return df.format(d)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                return Date
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }


        /**
         * If parsing fails, the method returns the current moment, so a bad string and "now" look
         * the same to the caller.
         */
        fun getDateFromString(date: String, format: String): Date {
            val inputFormat = SimpleDateFormat(format)
            try {
                return inputFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return Date()
        }

        /**
         * There is no try, so an invalid pattern throws to the caller; the English locale fixes
         * month and weekday names.
         */
        fun formatDateTimeFrom(date: Date, format: String): String {
            return SimpleDateFormat(format, Locale.ENGLISH).format(date)

        }

        /**
         * Shifts the date from the device zone to the "Israel" wall clock through GetEESTDate and
         * returns that instant in epoch seconds. With the device on UTC and Israel at UTC+2, a
         * 12:00 UTC date returns the seconds of 14:00 UTC, 7200 more.
         */
        fun GetUnixJorTime(date: Date): Int {
            Log.e("GetUnixJorTime", "Selected=" + date)

            val ju = Calendar.getInstance()

            ju.time = date

            val millisSelected = ju.timeInMillis

            val secondsSelected = millisSelected / 1000

            val jorD = GetEESTDate(date)
            Log.e("GetUnixJorTime", "jorD=" + date)

            val mills = jorD.time

            // Division drops the milliseconds, and toInt narrows the Long seconds to Int.
            return (mills / 1000).toInt()
        }

        /**
         * Does the reverse of GetUnixJorTime: 1000L makes the product a Long, so inputs above
         * about 2.1 million seconds don't wrap in Int arithmetic, and GetLocalDate then shifts
         * from "Israel" back to the device zone.
         */
        fun GetDefultDate(unixSeconds: Int): Date {
            val cal = Calendar.getInstance()
            cal.time = Date(unixSeconds * 1000L)
            return GetLocalDate(cal.time)
        }

        /**
         * Only the offsetTimeZone result is returned; the calendar steps after it feed the log and
         * leave the result unchanged.
         */
        fun GetEESTDate(date: Date): Date {
            val cal = Calendar.getInstance()
            Log.oldLog("From Tz = ", "" + date.toString())
            val fromTz = cal.timeZone
            // TimeZone.getTimeZone falls back to GMT for an ID it doesn't know, so this string
            // must stay a valid zone ID.
            val toTz = TimeZone.getTimeZone("Israel")

            val gmtD = offsetTimeZone(date, fromTz, toTz)
            cal.time = gmtD
            Log.oldLog("To Tz = ", "" + cal.timeZone.displayName)
            cal.timeZone = Calendar.getInstance().timeZone
            Log.oldLog("AFTER>>>>  = ", "" + cal.time)
            return gmtD
        }

        /**
         * Mirrors GetEESTDate with the zones swapped, from "Israel" to the device zone.
         */
        fun GetLocalDate(date: Date): Date {
            val cal = Calendar.getInstance()

            Log.oldLog("From Tz = ", "" + date.toString())
            val fromTz = TimeZone.getTimeZone("Israel")
            val toTz = cal.timeZone

            val gmtD = offsetTimeZone(date, fromTz, toTz)
            cal.time = gmtD
            Log.oldLog("To Tz = ", "" + cal.timeZone.displayName)
            cal.timeZone = Calendar.getInstance().timeZone
            Log.oldLog("AFTER>>>>  = ", "" + cal.time)
            return gmtD
        }

        fun GetUnixTime(): Int {
            // Current epoch seconds, narrowed from Long to Int.
            val unixTime = (System.currentTimeMillis() / 1000).toInt()

            return unixTime

        }


        /***
         * print dates to log
         * @param unixSeconds
         */
        fun GetUnixDateDiff(unixSeconds: Long): String {
            //convert seconds to milliseconds
            Log.e("unixSeconds", unixSeconds.toString() + " ")
            // Seconds become milliseconds in Long arithmetic.
            var date = Date(unixSeconds * 1000L)
            Log.e("date", date.toString())
            //format of the date
            try {
                // This pattern matches the text of toGMTString, but the parse reads those GMT
                // clock fields as device-local time. With the device at UTC+3 and the date at
                // 12:00 UTC, the parse gives 09:00 UTC, and the GMT-to-default shift adds 3h back
                // to 12:00 UTC. If parsing fails, date keeps the plain seconds value.
                val jdf = SimpleDateFormat("d MMM y HH:mm:ss 'GMT'")

                val gmtD = jdf.parse(date.toGMTString())
                Log.e("date GMT", gmtD.toString())

                val fromTz = TimeZone.getTimeZone("GMT")
                val toTz = TimeZone.getDefault()

                val d = offsetTimeZone(gmtD!!, fromTz, toTz)
                Log.e("local date2", d.toLocaleString())

                date = d
            } catch (e: ParseException) {
                e.printStackTrace()

            }

            // The label comes from the same ladder that formatDate uses.
            val formatDate = getUnixTimeDifference(date)
            Log.i("formatDate", formatDate)

            return formatDate

        }

        fun parseDateTimeAMPM(date: Date): String {
            try {
                // Uses DATE_TIME_FORMAT in the default zone with English AM/PM markers.
                val dateFormat = SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH)
                dateFormat.timeZone = TimeZone.getDefault()
                return dateFormat.format(date)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        fun parseTimeAMPM(date: Date): String {
            try {
                // hh runs from 01 to 12, so 00:30 renders as "12:30 AM".
                val outputFormat = "hh:mm a"
                val dateFormat = SimpleDateFormat(outputFormat, Locale.ENGLISH)
                dateFormat.timeZone = TimeZone.getDefault()
                return dateFormat.format(date)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * The calendar steps only feed the log; the returned label comes from
         * getUnixTimeDifference alone.
         */
        fun formatDate(date: Date): String {

            val cal1 = Calendar.getInstance()
            Log.oldLog("cal1.getTimeZone() BEFORE!!!  = ", "" + date.toString())

            cal1.time = date

            Log.oldLog("cal1.getTimeZone() AFTER!!!  = ", "" + cal1.timeZone.displayName)
            cal1.timeZone = Calendar.getInstance().timeZone
            Log.oldLog("cal1.getTime() AFTER>>>>  = ", "" + cal1.time)
            return getUnixTimeDifference(date)

        }


        fun checkDateDifference(date: Date): Boolean {

            val diff = Date().time - date.time
            // Integer division truncates, so 23h59m counts as 23 and returns false; a date in the
            // future gives a negative value and also returns false.
            val diffHours = diff / (60 * 60 * 1000)
            Log.oldLog("checkDateDifference", "" + diffHours)

            return diffHours > 23

        }

        fun getUnixTimeDifference(date: Date): String {

            // abs makes a future date label the same as a past one at the same distance. Seconds
            // and minutes are remainders within the larger unit, while hours are the full total.
            val diff = abs(System.currentTimeMillis() - date.time)
            val diffSeconds = diff / 1000 % 60
            val diffMinutes = diff / (60 * 1000) % 60
            val diffHours = diff / (60 * 60 * 1000)
            val diffDays = diffHours / 24

            Log.oldLog("mill date ", "" + date)
            Log.oldLog(
                "getTimeDifference ",
                " diff $diff diffSeconds $diffSeconds diffMinutes $diffMinutes diffHours $diffHours diffDays $diffDays"
            )



            // Checks run from small to large: 45s gives "45 s", 90s gives "1m ago" because the
            // minute branch wins, 5h gives "5h ago", 100h gives "4d ago", and 200h falls through
            // to "MMM dd".
            if (diffSeconds < 30 && diffMinutes == 0L && diffHours == 0L)
                return "Just now"

            if (diffSeconds >= 30 && diffMinutes == 0L && diffHours == 0L)
                return "${diffSeconds} s"

            if (diffMinutes >= 1 && diffHours == 0L)
                return "${diffMinutes}m ago"

            if (diffHours >= 1 && diffDays == 0L)
                return "${diffHours}h ago"

            // For 24 to 71 hours the wording depends on calendar days, so 30 hours back can be
            // "Yesterday" or "Two Days ago" depending on the clock. A gap that lands on neither
            // day, such as a future one, returns "MMM dd".
            if (diffDays >= 1 && diffDays < 3)
                return getDayDifference(date)

            // "MMM dd" uses the default locale for the month name.
            return if (diffDays in 3..6)
                "${diffDays}d ago"
            else
                SimpleDateFormat("MMM dd").format(date)
        }


        /**
         * Runs the same ladder as getUnixTimeDifference on raw epoch milliseconds.
         */
        fun getTimeDifference(dateinmil: Long): String {

            val diff = abs(System.currentTimeMillis() - dateinmil)
            val diffSeconds = diff / 1000 % 60
            val diffMinutes = diff / (60 * 1000) % 60
            val diffHours = diff / (60 * 60 * 1000)
            val diffDays = diffHours / 24

            Log.oldLog("mill date ", "" + dateinmil)
            Log.oldLog(
                "getTimeDifference ",
                " diff $diff diffSeconds $diffSeconds diffMinutes $diffMinutes diffHours $diffHours diffDays $diffDays"
            )



            if (diffSeconds < 30 && diffMinutes == 0L && diffHours == 0L)
                return "Just now"

            if (diffSeconds >= 30 && diffMinutes == 0L && diffHours == 0L)
                return "${diffSeconds} s"

            if (diffMinutes >= 1 && diffHours == 0L)
                return "${diffMinutes}m ago"

            if (diffHours >= 1 && diffDays == 0L)
                return "${diffHours}h ago"

            if (diffDays >= 1 && diffDays < 3)
                return getDayDifference(dateinmil)

            return if (diffDays in 3..6)
                "${diffDays}d ago"
            else
                SimpleDateFormat("MMM dd").format(dateinmil)


        }


        /**
         * Setting the calendar's zone doesn't move its instant, so the Date returned holds the
         * same millisecond value as date.
         */
        private fun setUnixTimeZone(date: Date): Date {


            // 1) create calender if you want to change its timezone. The default will be your local timezone
            val calendar = Calendar.getInstance()

            // Set the time of the calendar to the given date
            calendar.time = date

            // 2) change the timezone
            calendar.timeZone = TimeZone.getTimeZone("UTC")


            // 5) Put it back in the Date object
            return calendar.time
        }

        /**
         * Parses in the default zone and returns 0 for null or unparsable text. The zone set
         * afterward leaves timeInMillis at the parsed instant.
         */
        fun getDateMille(dateS: String, format: String): Long {
            val cal1 = Calendar.getInstance()
            val date = String2Date(dateS, format) ?: return 0
            cal1.time = date
            cal1.timeZone = TimeZone.getTimeZone("GMT")
            return cal1.timeInMillis
        }

        /**
         * Formats epoch seconds as "dd/MM/yyyy HH:mm:ss" in the device zone; the formatter's zone
         * sets the fields, not the calendar's UTC zone.
         */
        private fun setUnixTimeZone(timestamp: Int): String {

            val timeZone = Calendar.getInstance().timeZone
            Log.oldLog("Time zone: ", "" + timeZone.displayName)


            val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
            formatter.timeZone = timeZone

            // 1) create calender if you want to change its timezone. The default will be your local timezone
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timestamp * 1000L

            // 2) change the timezone
            calendar.timeZone = TimeZone.getTimeZone("UTC")

            // 3) format it as you wish. Beware, that you can overwrite the timezone here, if you have applied one in the SimpleDateFormat
            val sdf = formatter.format(calendar.time)
            Log.oldLog("Time: ", sdf)


            // 5) Put it back in the Date object
            return sdf
        }

        /**
         * Tries today, then yesterday, then two days back, all on device-local calendar days; any
         * other day gives "MMM dd".
         */
        fun getDayDifference(date: Long): String {

            val cal2 = Calendar.getInstance()
            cal2.timeInMillis = date

            if (isToday(cal2))
                return "Today"
            if (isYesterday(cal2))
                return "Yesterday"
            if (isBeforeYesterday(cal2))
                return "Two Days ago"
            return SimpleDateFormat("MMM dd").format(date)
        }


        /**
         * Does the same as the Long overload, but takes a Date.
         */
        fun getDayDifference(date: Date): String {

            val cal2 = Calendar.getInstance()
            cal2.time = date

            if (isToday(cal2))
                return "Today"
            if (isYesterday(cal2))
                return "Yesterday"
            if (isBeforeYesterday(cal2))
                return "Two Days ago"
            return SimpleDateFormat("MMM dd").format(date)
        }

        /**
         * A null or unparsable string returns false. Era, year and day-of-year are compared with
         * now in the device zone, so the day boundary is local midnight.
         */
        fun isToday(date: String): Boolean {
            val cal2 = Calendar.getInstance()
            val date1 = String2Date(date) ?: return false
            cal2.timeInMillis = date1.time
            val cal1 = Calendar.getInstance()
            return cal1.get(Calendar.ERA) === cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) === cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) === cal2.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * Works like the single-argument isToday, but parses with the caller's pattern.
         */
        fun isToday(date: String, format: String): Boolean {
            val cal2 = Calendar.getInstance()
            val date1 = String2Date(date, format) ?: return false
            cal2.timeInMillis = date1.time
            val cal1 = Calendar.getInstance()
            return cal1.get(Calendar.ERA) === cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) === cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) === cal2.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * The fields of cal1 follow its own zone, while the comparison side uses the device zone.
         */
        fun isToday(cal1: Calendar): Boolean {

            val cal2 = Calendar.getInstance()
            return cal1.get(Calendar.ERA) === cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) === cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) === cal2.get(Calendar.DAY_OF_YEAR)
        }

        fun isYesterday(c2: Calendar): Boolean {
            val c1 = Calendar.getInstance()
            // add carries into the year, so on 1 January c1 becomes 31 December of the previous
            // year and the year test still matches.
            c1.add(Calendar.DAY_OF_YEAR, -1) // yesterday
            return c1.get(Calendar.YEAR) === c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) === c2.get(
                Calendar.DAY_OF_YEAR
            )
        }

        fun isBeforeYesterday(c2: Calendar): Boolean {
            val c1 = Calendar.getInstance()
            // Steps two days back with the same year carry as isYesterday.
            c1.add(Calendar.DAY_OF_YEAR, -2) // before yesterday
            return c1.get(Calendar.YEAR) === c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) === c2.get(
                Calendar.DAY_OF_YEAR
            )
        }


        /**
         * @param date   date string, parsed with the given format
         */
        fun isInMonth(date: String, format: String): Boolean {

            // Both MONTH values are zero-based, so they compare directly; there is no era check
            // here.
            val cal2 = Calendar.getInstance()
            val date1 = String2Date(date, format) ?: return false
            cal2.timeInMillis = date1.time
            val cal1 = Calendar.getInstance()
            return cal1.get(Calendar.YEAR) === cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) === cal2.get(
                Calendar.MONTH
            )

        }

        /**
         * Moves the instant by the offset of fromTZ minus the offset of toTZ, so the result shown
         * in fromTZ reads the toTZ wall clock. From UTC to UTC+2, 12:00 UTC becomes 14:00 UTC.
         */
        fun offsetTimeZone(date: Date, fromTZ: TimeZone, toTZ: TimeZone): Date {
            // Construct calendar in the source time zone
            val cal = Calendar.getInstance()

            cal.timeZone = fromTZ
            cal.time = date
            // Perform the offset
            cal.add(Calendar.MILLISECOND, fromTZ.rawOffset * -1)
            // The daylight-saving test runs on the time after the raw offset is removed, and
            // cal.timeZone here is still fromTZ.
            if (fromTZ.inDaylightTime(cal.time)) {
                cal.add(Calendar.MILLISECOND, cal.timeZone.dstSavings * -1)
            }

            cal.add(Calendar.MILLISECOND, toTZ.rawOffset)
            // This daylight-saving check runs on the time after the raw offset of toTZ is added.
            if (toTZ.inDaylightTime(cal.time)) {
                cal.add(Calendar.MILLISECOND, toTZ.dstSavings)
            }

            return cal.time
        }

        /**
         * receive string, parse it and format it with outFormat.<br></br>
         * Dates Style: <br></br>yyyy-MM-dd HH:mm:ss <br></br>dd/MM/yyyy<br></br>yyyy-MM-dd'T'HH:mm:ss.SSS<br></br>yyyyMMdd
         * @param date
         */
        fun formatDateToView(date: String?, outFormat: String): String {

            // Null gives "Error!!", and a parse failure returns the input unchanged.
            if (date == null)
                return "Error!!"
            val inFormat: SimpleDateFormat
            // Same branch order as String2Date, but dashed input without 'T' always needs seconds
            // here. There is no 16-character case.
            if (date.contains("-") && !date.contains("T"))
                inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            else if (date.contains("/"))
                inFormat = SimpleDateFormat("dd/MM/yyyy")
            else if (date.contains("T"))
                inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            else
                inFormat = SimpleDateFormat("yyyyMMdd")
            val outDateFormat = SimpleDateFormat(outFormat)
            try {
                // The output pattern uses the default locale and zone.
                return outDateFormat.format(inFormat.parse(date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date
        }

        /**
         * receive string and parse it to date.<br></br>
         * Dates Style: <br></br>yyyy-MM-dd HH:mm:ss <br></br>dd/MM/yyyy<br></br>yyyy-MM-dd'T'HH:mm:ss.SSS<br></br>yyyyMMdd
         * @param date
         */
        fun String2Date(date: String?): Date? {

            if (date == null)
                return null
            val inFormat: SimpleDateFormat
            // A string with '-' and no 'T' uses a dash pattern; one with 'T' reaches the 'T' branch
            // when it has no slash.
            if (date.contains("-") && !date.contains("T"))
                // The pattern "yyyy-MM-dd HH:mm" has 16 characters, so a 16-character dashed
                // string uses minutes only and every other length needs seconds.
                if (date.toCharArray().size == "yyyy-MM-dd HH:mm".toCharArray().size)
                    inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                else
                    inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            else if (date.contains("/"))
                inFormat = SimpleDateFormat("dd/MM/yyyy")
            else if (date.contains("T"))
                inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            else
                inFormat = SimpleDateFormat("yyyyMMdd")
            try {
                // parse(String) reads from the start and ignores trailing text, so a slash date
                // followed by a time parses to midnight of that day.
                return inFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * receive string and parse it to date.<br></br>
         * @param date format dates:
         * yyyy-MM-dd'T'HH:mm:ss.SSS",
         * "dd/MM/yyyy HH:mm:ss"
         */
        fun String2Date(date: String?, format: String): Date? {

            if (date == null)
                return null

            // The caller's pattern is used as given; null input or a parse failure returns null.
            val inFormat: SimpleDateFormat = SimpleDateFormat(format)

            try {
                return inFormat.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        fun formatServerDateToView(date: String?): String {

            if (date == null)
                return ""
            // Because parse ignores trailing text, a server string with ".SSS" milliseconds also
            // parses with this shorter pattern.
            val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

            val outFormat = SimpleDateFormat("dd/MM/yyyy")
            try {
                Log.oldLog("date", date)
                // Parse failure returns the raw string, and null input returns "".
                return outFormat.format(inFormat.parse(date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date
        }

        fun formatDate(date: Date?, to: String, timeZone: TimeZone): Date? {


            // The !! throws NullPointerException for a null date despite the nullable type.
            Log.oldLog("date>>>>>>>>>>>", "${date!!} format = $to tz = ${timeZone.displayName}")

            val toDateFormat = SimpleDateFormat(to)
            toDateFormat.timeZone = timeZone


            val dateStr = toDateFormat.format(date)

            try {

                // Formatting and then parsing in the target zone drops every field finer than the
                // pattern, so "yyyy-MM-dd" in UTC gives that day's UTC midnight.
                val d = toDateFormat.parse(dateStr)

                Log.oldLog("date<<<<<<<<<<<", "$d tz = ${timeZone.displayName}")

                return d

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Recomputed on each read, this is true when the device calendar's current DAY_OF_WEEK is
         * FRIDAY.
         */
        val isFriday: Boolean
            get() {
                val calendar = Calendar.getInstance()
                var b = false
                for (i in 0..6) {
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.FRIDAY) {
                        b = true
                    }
                }
                Log.oldLog("isFriday", "" + b)
                return b
            }

        val lastWeek: HashMap<String, String>
            get() {
                val date = Date()
                val cal = Calendar.getInstance()
                cal.time = date

                // Going back seven days and then forward seven returns to now, so "Start" is seven
                // days ago and "end" is today.
                cal.add(Calendar.DAY_OF_MONTH, -7)
                val lastWeekBegin = cal.time
                cal.add(Calendar.DAY_OF_MONTH, 7)
                val lastWeekEnd = cal.time

                println("$lastWeekBegin - $lastWeekEnd")
                val DATE_FORMAT_NOW = "dd/MM/yyyy"
                val sdf = SimpleDateFormat(DATE_FORMAT_NOW)
                val dateHashMap = HashMap<String, String>()
                // The keys differ in case, "Start" and "end", and each read builds a new map.
                dateHashMap["Start"] = sdf.format(lastWeekBegin)
                dateHashMap["end"] = sdf.format(lastWeekEnd)

                Log.oldLog("dateHashMap Start", dateHashMap["Start"] + " ")
                Log.oldLog("dateHashMap end", dateHashMap["end"] + " ")
                return dateHashMap
            }

        /**
         * Get a diff between two dates
         *
         * @param date1    the oldest date
         * @param date2    the newest date
         * @param timeUnit the unit in which you want the diff
         * @return the diff value, in the provided unit
         */
        fun getDateDif(date1: Date, date2: Date, timeUnit: TimeUnit): Long {
            val diffInMillies = date2.time - date1.time
            Log.oldLog("getDateDif", " date1=${date1} "+" date2=${date2}")
            // convert truncates toward zero, so 90 minutes in HOURS gives 1, and the result is
            // negative when date2 is before date1.
            return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS)
        }
    }
}
