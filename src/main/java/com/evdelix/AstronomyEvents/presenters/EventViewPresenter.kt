/*
 * Shows events grouped into collapsible sections in a RecyclerView and scrolls the list to a
 * chosen spot. Construction inflates the layout, wires the sectioned adapter to a linear layout
 * manager, and asks EventController to load events grouped by GroupBy, with this presenter as the
 * OnLoadEvent callback. When loadView receives the grouped map, it builds one MySection per key
 * and calls goTo. goTo picks a target string according to GOTO, lets calcIndex turn it into an
 * adapter position held in mIndextoGo, and scrolls there. The month picker sets GOTO to BY_MONTH
 * and reruns goTo, so GOTO and mIndextoGo are state shared across these calls.
 */
package com.evdelix.AstronomyEvents.presenters

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.evdelix.AstronomyEvents.MainActivity
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.alarm.EventAlarmManager
import com.evdelix.AstronomyEvents.cellHolder.ItemEventHolder
import com.evdelix.AstronomyEvents.cellHolder.ItemHeaderHolder
import com.evdelix.AstronomyEvents.dialogs.progress.ProgressD
import com.evdelix.AstronomyEvents.ext.PopupWindow
import com.evdelix.AstronomyEvents.ext.click
import com.evdelix.AstronomyEvents.ext.collapseHeight
import com.evdelix.AstronomyEvents.ext.expandHeight
import com.evdelix.AstronomyEvents.ext.hide
import com.evdelix.AstronomyEvents.ext.setVectorDrawable
import com.evdelix.AstronomyEvents.presenters.base.BasePresenter
import com.evdelix.AstronomyEvents.viewHelpers.Section
import com.evdelix.AstronomyEvents.viewHelpers.SectionParameters
import com.evdelix.AstronomyEvents.viewHelpers.SectionedRecyclerViewAdapter
import com.evdelix.AstronomyEvents.viewHelpers.StatelessSection
import com.evdelix.controllers.AlarmController
import com.evdelix.controllers.EventController
import com.evdelix.controllers.EventViewType
import com.evdelix.controllers.EventViewType.BY_CAT
import com.evdelix.controllers.EventViewType.BY_DAY
import com.evdelix.controllers.EventViewType.BY_MONTH
import com.evdelix.controllers.callbacks.OnLoadEvent
import com.evdelix.helpers.data.EventData
import com.evdelix.helpers.extintions.DateExt
import com.evdelix.helpers.extintions.arabicToDecimal
import com.evdelix.helpers.logger.Log
import com.evdelix.helpers.managers.LangManager

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The presenter registers itself as the controller's OnLoadEvent listener, so showLoad and
 * loadView are called on it by EventController.
 */
class EventViewPresenter(val context: MainActivity, parent: ViewGroup) : BasePresenter() , OnLoadEvent {
    val sectionAdapter = SectionedRecyclerViewAdapter()
    private var controller = EventController(context)
    /**
     * GroupBy is passed to loadEvent in init and copied onto every bound item holder; GOTO
     * separately decides how goTo finds its scroll target.
     */
    var GroupBy = BY_DAY
    var GOTO = BY_DAY
    lateinit var listlayoutManager: LinearLayoutManager

    private val mRecyclerView: RecyclerView
    private val noResult: LottieAnimationView
    private val noresLay: View
    private val filter: View
    private val close: ImageView
    private val byMonth: LinearLayout
    private val selectMonth: TextView
    private val done: Button
    /**
     * Adapter position that goTo scrolls to; calcIndex writes it and falls back to 0 whenever no
     * target section is found.
     */
    var mIndextoGo = 0

    /**
     * Kept in a field so the popup's own item click handler can dismiss it.
     */
    private var podup: PopupWindow? = null

    init {

        setView(R.layout.event_view, parent, context)
        mRecyclerView = view.findViewById(R.id.mRecyclerView)
        noResult = view.findViewById(R.id.noResult)
        noresLay = view.findViewById(R.id.noresLay)
        filter = view.findViewById(com.gardetix.AstronomyEvents.R.id.filter)
        close = view.findViewById(R.id.close)
        byMonth = view.findViewById(R.id.byMonth)
        selectMonth = view.findViewById(R.id.selectMonth)
        done = view.findViewById(R.id.done)
        selectMonth.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)

        mRecyclerView.adapter = sectionAdapter
        listlayoutManager = LinearLayoutManager(mActivity)
        mRecyclerView.layoutManager = listlayoutManager
        // Runs only after the adapter and listlayoutManager are assigned, because loadView fills
        // sectionAdapter and goTo scrolls listlayoutManager.
        controller.loadEvent(GroupBy, this)
        handelFilter()
        // The filter panel starts hidden; showFilter expands it and goTo collapses it again.
        filter.hide()
    }

    private fun handelFilter() {
        close.click {
            filter.collapseHeight {

            }
        }
        val dateFormatSymbols = DateFormatSymbols()
        val months = ArrayList<String>()
        // Index 0 is the "all" entry and the locale's month names follow, so popup position i maps
        // directly to months[i].
        months.add(mActivity.getString(R.string.all))
        dateFormatSymbols.months.forEach {
            months.add(it)
        }

        byMonth.click {
            // Picking an entry shows its name, switches to month mode and rescrolls; picking "all"
            // makes calcIndex choose position 0.
            podup = selectMonth.PopupWindow(context, months) { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                selectMonth.text = months[i]
                podup?.dismiss()
                GOTO = BY_MONTH
                goTo()

            }
        }

        //region categories

        val cats = ArrayList<String>()
        cats.add(mActivity.getString(R.string.all))
        // Category names are appended after the "all" entry inside the getCats callback.
        AlarmController(mActivity).getCats {
            it.forEach {
                cats.add(it.name)
            }
        }

        //endregion
    }


    override fun showLoad() {
        Log.e("showLoad")
        // The progress dialog appears only while the adapter is empty, so a reload does not cover
        // a list that is already showing.
        checkLoad()
    }

    override fun hideLoad() {
    }

    fun checkLoad() {
        if (sectionAdapter.itemCount <= 0) ProgressD.showPD(mActivity)
    }

    fun showFilter() {
        filter.expandHeight {

        }
    }

    /**
     * An empty map keeps whatever sections were already in the adapter and starts the looping
     * no-result animation. Otherwise the sections are rebuilt in map order, and each key also
     * serves as the section tag that getPositionInAdapter later looks up. Both paths stop the
     * progress dialog and start the alarm.
     */
    override fun loadView(data: Map<String, List<EventData>>, type: EventViewType) {
        if (data.isEmpty()) {
            noresLay.visibility = View.VISIBLE
            noResult.loop(true)
            noResult.playAnimation()
            noResult.repeatCount = LottieDrawable.INFINITE
        } else {
            noresLay.visibility = View.GONE
            sectionAdapter.clearAll()
            for ((title, list) in data) {
                sectionAdapter.addSection(title, MySection(title, list))
            }
            goTo()
        }
        ProgressD.stopLoad()
        EventAlarmManager(mActivity).startAlarm()
    }

    fun goTo() {
        // All adapter refresh and scroll work is posted to the UI thread.
        mActivity.runOnUiThread {
            sectionAdapter.notifyDataSetChanged()
            // The "all" default reaches calcIndex unchanged for BY_CAT and any other mode.
            var date = mActivity.getString(R.string.all)
            when (GOTO) {
                BY_DAY -> {
                    // Today is formatted with the same DAY_FORMAT used for section keys and then
                    // passed through arabicToDecimal, so it can match a BY_DAY key exactly.
                    date = SimpleDateFormat(EventController.DAY_FORMAT).format(Calendar.getInstance().time)
                    date = date.arabicToDecimal()
                }
                BY_MONTH -> {
                    date = selectMonth.text.toString()
                }
                else -> {
                }
            }
            calcIndex(date)
            if (filter.visibility == View.VISIBLE) filter.collapseHeight {

            }
            Log.e("indextoGo", mIndextoGo.toString())
            // The scroll lands one item before the target. For example, position 5 scrolls to 4
            // with a 1 px offset. A 0 is raised to 1 first, so it scrolls to position 0 instead of
            // -1.
            if (mIndextoGo == 0) {
                mIndextoGo = 1
            }
            listlayoutManager.scrollToPositionWithOffset(Math.abs(mIndextoGo - 1), 1)
        }
    }

    /**
     * Turns a date, month name or category string into an adapter position according to GOTO;
     * every failed lookup ends with mIndextoGo set to 0.
     */
    fun calcIndex(date: String) {
        Log.e("date", date)
        when (GOTO) {
            BY_DAY -> {
                try {
                    // An exception from this exact-key lookup is handled as there being no section
                    // for today.
                    mIndextoGo = sectionAdapter.getPositionInAdapter(date, 0)
                } catch (e: Exception) {
                    // no section for this exact day: jump to the first section after it
                    try {
                        val now = DateExt.String2Date(date, EventController.DAY_FORMAT)
                        // Keeps the sections whose date is strictly after today, in the adapter
                        // map's order, and takes the first one. For example, with today the 5th
                        // and sections for the 3rd, 7th and 9th, the result is the 7th.
                        val laterSections = LinkedHashMap<String, Section>()
                        for (x in sectionAdapter.sectionsMap) {
                            val sectionDate = DateExt.String2Date(x.key, EventController.DAY_FORMAT)
                            // A key that does not parse makes this throw, and the outer catch then
                            // resets the index to 0; no later section makes next() throw with the
                            // same result.
                            val compare = sectionDate?.compareTo(now)!!
                            if (compare > 0) {
                                laterSections[x.key] = x.value
                            }
                        }
                        val startSection = laterSections.keys.iterator().next()
                        Log.e("TAG", startSection)
                        mIndextoGo = sectionAdapter.getPositionInAdapter(startSection, 0)
                    } catch (e: Exception) {
                        mIndextoGo = 0
                    }
                }
            }
            BY_MONTH -> {
                try {

                    if (date != mActivity.getString(R.string.all)) {
                        var monthName = date
                        // In English only the first three letters are matched, so "January"
                        // becomes "Jan"; other languages match the full month name.
                        if (LangManager.get(mActivity).lang == LangManager.LANGUAGE_ENGLISH) {
                            monthName = monthName.take(3)
                        }
                        var sectionName: String = ""
                        sectionAdapter.sectionsMap.forEach {
                            // The first key in map order that contains the month name wins. If
                            // none does, sectionName stays empty, the lookup below fails, and the
                            // NoMonth toast is shown.
                            if (it.key.contains(monthName)) if (sectionName == "") sectionName = it.key
                        }
                        mIndextoGo = sectionAdapter.getPositionInAdapter(sectionName, 0)
                    } else {
                        mIndextoGo = 0
                    }
                } catch (e: Exception) {
                    mIndextoGo = 0
                    Toast.makeText(mActivity, R.string.NoMonth, Toast.LENGTH_SHORT).show()
                }
            }
            BY_CAT -> {
                Log.e("BY_CAT", date)
                try {
                    if (date != mActivity.getString(R.string.all)) {
                        // In category mode the chosen string is used directly as the section tag;
                        // a failed lookup shows the NoCat toast.
                        mIndextoGo = sectionAdapter.getPositionInAdapter(date, 0)
                    } else {
                        mIndextoGo = 0
                    }


                } catch (e: Exception) {
                    mIndextoGo = 0
                    Toast.makeText(mActivity, R.string.NoCat, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each section keeps its own title, events and expanded flag, and it renders headers and items
     * through the holders below.
     */
    private inner class MySection //Create a new section object
    (internal var title: String, internal var list: List<EventData>) : StatelessSection(SectionParameters.Builder(R.layout.item_event).headerResourceId(R.layout.item_header).build()) {
        // Every section starts expanded; this flag drives both the item count and the header
        // arrow.
        internal var expanded: Boolean = true

        //Return the size of your itemsToShow (invisible if 0)
        override fun getContentItemsTotal(): Int {
            // A collapsed section reports zero items, so only its header row stays in the list.
            return if (expanded) list.size else 0 // number of items of this section
        }

        //Return a custom instance of ViewHolder for the items of this section
        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return ItemEventHolder(view, this@EventViewPresenter.context)
        }

        //Bind the data of the item in position "position" to the view of the ViewHolder
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemEventHolder
            // The current GroupBy is copied on every bind, so recycled holders always carry the
            // presenter's present grouping.
            itemHolder.GroupBy = this@EventViewPresenter.GroupBy
            itemHolder.mEvent = list[position]
        }

        //Return a custom instance of ViewHolder for the header view of this section
        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return ItemHeaderHolder(view)
        }

        //Bind the header data in the ViewHolder
        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            val headerHolder = holder as ItemHeaderHolder
            headerHolder.header.text = title
            // A recycled header shows this section's state, not the last one it was bound to.
            headerHolder.imgArrow.setImageResource(if (expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            // Toggles this section, flips the arrow and refreshes the whole adapter so the new
            // item count is read.
            headerHolder.rootView.setOnClickListener {
                expanded = !expanded
                headerHolder.imgArrow.setImageResource(if (expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
                sectionAdapter.notifyDataSetChanged()
            }
        }
    }

}
