/*
 * Shows astronomy events as a sectioned, collapsible list and scrolls it to a chosen section. The
 * init block inflates the layout and attaches a SectionedRecyclerViewAdapter. It then asks
 * EventController to load events grouped by GroupBy, passing itself as the OnLoadEvent callback.
 * loadView rebuilds one MySection per map key and calls goTo. goTo picks a target key from GOTO,
 * has calcIndex turn it into an adapter position stored in mIndextoGo, then scrolls there. Picking
 * a month in the filter popup sets GOTO to BY_MONTH and reruns goTo against the sections already
 * loaded.
 */
package com.gardetix.astronomy_events.presenters

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.gardetix.astronomy_events.MainActivity
import com.gardetix.astronomy_events.R
import com.gardetix.astronomy_events.alarm.EventAlarmManager
import com.gardetix.astronomy_events.cellHolder.ItemEventHolder
import com.gardetix.astronomy_events.cellHolder.ItemHeaderHolder
import com.gardetix.astronomy_events.dialogs.progress.ProgressD
import com.gardetix.astronomy_events.ext.click
import com.gardetix.astronomy_events.ext.collapseHeight
import com.gardetix.astronomy_events.ext.expandHeight
import com.gardetix.astronomy_events.ext.hide
import com.gardetix.astronomy_events.ext.setVectorDrawable
import com.gardetix.astronomy_events.ext.PopupWindow
import com.gardetix.astronomy_events.presenters.base.BasePresenter
import com.gardetix.astronomy_events.viewHelpers.SectionParameters
import com.gardetix.astronomy_events.viewHelpers.SectionedRecyclerViewAdapter
import com.gardetix.astronomy_events.viewHelpers.StatelessSection
import com.gardetix.controllers.AlarmController
import com.gardetix.controllers.EventController
import com.gardetix.controllers.EventViewType
import com.gardetix.controllers.callbacks.OnLoadEvent
import com.gardetix.helpers.data.EventData
import com.gardetix.helpers.extintions.DateExt
import com.gardetix.helpers.extintions.arabicToDecimal
import com.gardetix.helpers.logger.Log
import com.gardetix.helpers.managers.LangManager
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

/**
 * The whole view is built in init, so the layout, the adapter and the first load request are all
 * set up as soon as an instance is constructed; parent is only passed on to setView.
 */
class EventViewPresenter(context: MainActivity, parent: ViewGroup?) : BasePresenter(),
    OnLoadEvent {


    val context: MainActivity = context
    val sectionAdapter: SectionedRecyclerViewAdapter = SectionedRecyclerViewAdapter()
    private var controller: EventController = EventController(context)
    /**
     * Grouping requested from EventController at load time and also handed to every item holder
     * when it is bound.
     */
    var GroupBy: EventViewType = EventViewType.BY_DAY
    /**
     * Decides how goTo picks its target: today's date for BY_DAY, the selected month label for
     * BY_MONTH, and the localised "all" string otherwise.
     */
    var GOTO: EventViewType = EventViewType.BY_DAY
    /**
     * Adapter position of the target header, written by calcIndex and read by goTo; 0 means no
     * target was found or "all" was chosen.
     */
    var mIndextoGo = 0

    private val mRecyclerView: RecyclerView
    private val noResult: LottieAnimationView
    private val noresLay: View
    private val filter: View
    private val close: ImageView
    private val byMonth: LinearLayout
    private val selectMonth: TextView
    private val done: Button
    /**
     * Held in a field so the popup's own item listener can dismiss it.
     */
    private var podup: PopupWindow? = null
    var listlayoutManager: LinearLayoutManager

    init {
        // setView must run first because every findViewById below reads the view it sets.
        setView(R.layout.event_view, parent, context)
        mRecyclerView = view.findViewById(R.id.mRecyclerView)

        noResult = view.findViewById(R.id.noResult)
        noresLay = view.findViewById(R.id.noresLay)

        filter = view.findViewById(R.id.filter)
        close = view.findViewById(R.id.close)
        byMonth = view.findViewById(R.id.byMonth)
        selectMonth = view.findViewById(R.id.selectMonth)
        done = view.findViewById(R.id.done)


        selectMonth.setVectorDrawable(R.drawable.ic_arrow_down, Gravity.END)

        mRecyclerView.adapter = sectionAdapter
        listlayoutManager = LinearLayoutManager(mActivity)
        mRecyclerView.layoutManager = listlayoutManager
        // The result comes back through loadView, which fills the adapter attached just above.
        controller.loadEvent(GroupBy, this)
        handelFilter()
        // The filter panel starts hidden; showFilter expands it, and the close button or goTo
        // collapse it.
        filter.hide()
    }

    private fun handelFilter() {
        close.click {
            this.filter.collapseHeight {

            }
        }

        // Month choices are the localised "all" followed by the month names from DateFormatSymbols
        // for the default locale; popup positions index straight into this list.
        val allMonths: ArrayList<String> = ArrayList()
        allMonths.add(mActivity.getString(R.string.all))
        DateFormatSymbols().months.forEach {
            allMonths.add(it)
        }

        byMonth.click {
            // The chosen name becomes the selectMonth label, which goTo later reads back as its
            // BY_MONTH target.
            podup = PopupWindow(selectMonth, context, allMonths) { _, _, position, _ ->
                selectMonth.text = allMonths[position]
                podup?.dismiss()

                GOTO = EventViewType.BY_MONTH
                goTo()
            }
        }

        /** by category**/
        val cats: ArrayList<String> = ArrayList()
        cats.add(mActivity.getString(R.string.all))
        AlarmController(mActivity).getCats {
            it.forEach {
                cats.add(it.name)
            }
        }


    }

    override fun showLoad() {
        Log.e("showLoad")
    }

    /**
     * Shows the progress dialog only while nothing is listed yet, so a reload over existing rows
     * does not bring it up; loadView stops it.
     */
    fun checkLoad() {
        if (sectionAdapter.itemCount <= 0)
            ProgressD.showPD(mActivity)
    }

    fun showFilter() {
        filter.expandHeight {

        }
    }

    /**
     * An empty map shows the looping no-result animation and leaves any earlier sections in place;
     * a non-empty map clears the adapter and adds sections in the map's iteration order. Both
     * paths stop the progress dialog and start the event alarm.
     */
    override fun loadView(data: Map<String, List<EventData>>, type: EventViewType) {

        if (data.isEmpty()) {
            noresLay.visibility = View.VISIBLE

            //               show no result
            noResult.loop(true)
            noResult.playAnimation()
            noResult.repeatCount = LottieDrawable.INFINITE
        } else {
            noresLay.visibility = View.GONE
            sectionAdapter.clearAll()
            data.forEach {
                sectionAdapter.addSection(it.key, MySection(it.key, it.value))
            }
            goTo()
        }

        ProgressD.stopLoad()

        //start alarm
        EventAlarmManager(mActivity).startAlarm()
    }

    fun goTo() {
        // Wrapped in runOnUiThread so the adapter refresh and the scroll run on the main thread
        // whichever thread calls goTo.
        mActivity.runOnUiThread {
            sectionAdapter.notifyDataSetChanged()
            var go: String = mActivity.getString(R.string.all)
            when (GOTO) {
                EventViewType.BY_MONTH -> go = selectMonth.text.toString()
                EventViewType.BY_DAY -> {

                    val format =
                        SimpleDateFormat(EventController.DAY_FORMAT).format(Calendar.getInstance().time)
                    // Today's date in DAY_FORMAT, with its digits passed through arabicToDecimal,
                    // is the key calcIndex compares against section keys.
                    go = format.arabicToDecimal()
                }
                else -> {}
            }
            calcIndex(go)

            if (filter.visibility == View.VISIBLE)
                filter.collapseHeight {}
            Log.e("indextoGo", mIndextoGo.toString())

            // Scrolls to the row just before the target header, offset by one pixel. An index of 5
            // scrolls to position 4, while 0 and 1 both scroll to position 0.
            if (mIndextoGo == 0) mIndextoGo = 1
            listlayoutManager.scrollToPositionWithOffset(abs(mIndextoGo - 1), 1)
        }
    }

    override fun hideLoad() {
    }


    /**
     * Turns the target key from goTo into mIndextoGo according to GOTO; every failure ends in 0,
     * and a missing month or category also shows a toast.
     */
    fun calcIndex(date: String) {
        Log.e("date", date)
        //get date
        when (GOTO) {
            EventViewType.BY_DAY -> {
                //calc index from date
                try {
                    // Exact match on a section keyed by today's date.
                    mIndextoGo = sectionAdapter.getPositionInAdapter(date, 0)
                } catch (e: Exception) {
                    // No section exists for today, so fall back to the first section, in
                    // sectionsMap iteration order, whose date is later than today. If there is
                    // none, iterator().next() throws and the inner catch sets 0. A null parse
                    // result that makes d1!! throw also ends in 0.
                    try {
                        val d2 = DateExt.String2Date(date, EventController.DAY_FORMAT)
                        val filtered = sectionAdapter.sectionsMap.filter {
                            val d1 = DateExt.String2Date(it.key, EventController.DAY_FORMAT)
                            d1!! > d2
                        }
                        val startSection = filtered.keys.iterator().next()
                        //get first elem
                        Log.e("TAG", startSection)
                        //get index of
                        mIndextoGo = sectionAdapter.getPositionInAdapter(startSection, 0)
                    } catch (e: Exception) {
                        mIndextoGo = 0
                    }
                }
            }
            EventViewType.BY_MONTH -> {
                try {
                    mIndextoGo = if (date != mActivity.getString(R.string.all)) {
                        //get index
                        var monthName: String =
                            date    //make it 3 letter if en lang

                        // In English only the first three letters are matched, so "January"
                        // searches for "Jan"; other languages match the full month name.
                        if (LangManager.Factory.get(mActivity)
                                .getLang() == LangManager.Factory.LANGUAGE_ENGLISH
                        ) {
                            monthName = monthName.take(3)
                        }
                        //loop in to filter
                        var sectionName = ""
                        // Keeps the first key, in map order, that contains the month text; later
                        // matches are skipped once sectionName is set.
                        sectionAdapter.sectionsMap.forEach {
                            if (it.key.contains(monthName) && sectionName == "")
                                sectionName = it.key
                        }
                        sectionAdapter.getPositionInAdapter(sectionName, 0)
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    mIndextoGo = 0
                    val toast = Toast.makeText(mActivity, R.string.NoMonth, Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
            EventViewType.BY_CAT -> {
                Log.e("BY_CAT", date)
                try {
                    // Category section keys are matched exactly by name.
                    mIndextoGo = if (date != mActivity.getString(R.string.all)) {
                        //get index
                        sectionAdapter.getPositionInAdapter(date, 0)
                    } else {
                        0
                    }
                } catch (e: Exception) {
                    mIndextoGo = 0
                    val toast = Toast.makeText(mActivity, R.string.NoCat, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }


    }

    /**
     * One adapter section per map key: a header showing the key and, while expanded, one
     * item_event row per event.
     */
    private inner class MySection// Constructor
        (internal var title: String, internal var list: List<EventData>) :
        StatelessSection(
            SectionParameters.Builder(R.layout.item_event)
                .headerResourceId(R.layout.item_header)
                .build()
        ) {
        internal var expanded = true


        override fun getContentItemsTotal(): Int {
            // A collapsed section reports no items, so only its header remains in the adapter.
            return if (expanded) list.size else 0
        }

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {

            return ItemEventHolder(view, context)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemEventHolder
            // Each row gets the presenter's current grouping along with its event.
            itemHolder.groupBy = GroupBy
            itemHolder.mEvent = list[position]
        }

        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return ItemHeaderHolder(view)
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            val headerHolder = holder as ItemHeaderHolder
            headerHolder.header.text = title
            // A recycled header shows this section's state, not the last one it was bound to.
            headerHolder.imgArrow.setImageResource(if (expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
            val root = headerHolder.rootView

            // Toggling flips expanded and refreshes the whole adapter, because the section's item
            // count changes and every later position shifts.
            root.setOnClickListener {
                expanded = !expanded
                headerHolder.imgArrow.setImageResource(
                    if (expanded)
                        R.drawable.ic_arrow_up
                    else
                        R.drawable.ic_arrow_down
                )
                sectionAdapter.notifyDataSetChanged()
            }
        }


    }


}
