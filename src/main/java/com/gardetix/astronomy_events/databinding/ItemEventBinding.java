/*
 * Holds typed references to the views of the item_event layout: a FrameLayout root, three
 * TextViews, an ImageView and two LinearLayouts. Callers either inflate the layout through one of
 * the two inflate methods, both of which end in bind, or pass an already-inflated view straight to
 * bind. bind resolves all seven children once, so later code reads the public final fields instead
 * of repeating lookups. A binding either has every field set or is never created, because bind
 * throws when any child is absent.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardetix.astronomy_events.R;

public final class ItemEventBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; the FrameLayout type is guaranteed by the
     * cast in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView catName;

    @NonNull
    public final TextView eventDate;

    @NonNull
    public final LinearLayout eventDateLay;

    @NonNull
    public final ImageView eventIcon;

    @NonNull
    public final TextView eventName;

    @NonNull
    public final TextView eventTime;

    @NonNull
    public final LinearLayout eventTimeLay;

    /**
     * Private so that instances come only from bind, after every reference has been checked for
     * null.
     */
    private ItemEventBinding(@NonNull FrameLayout rootView, @NonNull TextView catName,
            @NonNull TextView eventDate, @NonNull LinearLayout eventDateLay,
            @NonNull ImageView eventIcon, @NonNull TextView eventName, @NonNull TextView eventTime,
            @NonNull LinearLayout eventTimeLay) {
        this.rootView = rootView;
        this.catName = catName;
        this.eventDate = eventDate;
        this.eventDateLay = eventDateLay;
        this.eventIcon = eventIcon;
        this.eventName = eventName;
        this.eventTime = eventTime;
        this.eventTimeLay = eventTimeLay;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the item root itself rather than
        // the parent; a given parent only supplies layout params. Attaching is done by addView
        // below.
        View root = inflater.inflate(R.layout.item_event, parent, false);
        // attachToParent requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEventBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the block is left by break it holds the ID of the first
        // child not found. For example, if catName and eventDate resolve but eventDateLay does
        // not, id is R.id.eventDateLay, and later views are never checked.
        int id;
        missingId: {
            id = R.id.catName;
            TextView catName = ViewBindings.findChildViewById(rootView, id);
            if (catName == null) {
                break missingId;
            }

            id = R.id.eventDate;
            TextView eventDate = ViewBindings.findChildViewById(rootView, id);
            if (eventDate == null) {
                break missingId;
            }

            id = R.id.eventDateLay;
            LinearLayout eventDateLay = ViewBindings.findChildViewById(rootView, id);
            if (eventDateLay == null) {
                break missingId;
            }

            id = R.id.eventIcon;
            ImageView eventIcon = ViewBindings.findChildViewById(rootView, id);
            if (eventIcon == null) {
                break missingId;
            }

            id = R.id.eventName;
            TextView eventName = ViewBindings.findChildViewById(rootView, id);
            if (eventName == null) {
                break missingId;
            }

            id = R.id.eventTime;
            TextView eventTime = ViewBindings.findChildViewById(rootView, id);
            if (eventTime == null) {
                break missingId;
            }

            id = R.id.eventTimeLay;
            LinearLayout eventTimeLay = ViewBindings.findChildViewById(rootView, id);
            if (eventTimeLay == null) {
                break missingId;
            }

            // Reached only after all seven lookups succeed; a root of any type other than
            // FrameLayout still throws ClassCastException here.
            return new ItemEventBinding((FrameLayout) rootView, catName, eventDate, eventDateLay,
                eventIcon, eventName, eventTime, eventTimeLay);
        }
        // Reached only through a break; the numeric ID is turned into its resource name so the
        // exception message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
