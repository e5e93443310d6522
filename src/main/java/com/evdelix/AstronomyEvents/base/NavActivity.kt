/*
 * Base for activities with a toolbar: subclasses give the layout resource and whether to show the
 * up arrow, and onCreate inflates that layout, installs its toolbar as the action bar, sets its
 * font, pushes it below the status bar and sets the title from the activity's manifest label. The
 * layout must contain a view with the toolbar id, because the lateinit field is set from it and is
 * used right away.
 */
package com.evdelix.AstronomyEvents.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.evdelix.AstronomyEvents.R
import com.evdelix.AstronomyEvents.ext.setFont
import com.evdelix.AstronomyEvents.ext.setMarg
import com.evdelix.helpers.extintions.getStatusBarHeight

abstract class NavActivity : BaseActivity() {

    private lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(getLayRes())
        mToolbar = findViewById(com.gardetix.AstronomyEvents.R.id.toolbar)
        setSupportActionBar(mToolbar)

        mToolbar.setFont(R.font.avenir)

        mToolbar.setMarg(0, this.getStatusBarHeight(), 0, 0)

        if (withHomeUp()) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        resetTitle()
    }

    abstract fun getLayRes(): Int

    abstract fun withHomeUp(): Boolean

    fun resetTitle() {
        try {
            val label = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).labelRes
            // labelRes is 0 when the activity declares no label of its own, and then the title set
            // by the system is kept.
            if (label != 0) {
                setTitle(label)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }
}
