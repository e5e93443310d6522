/*
 * Binds other_view, a ScrollView root with twenty required descendants: fourteen LinearLayouts,
 * four TextViews, one ImageView and one Lottie animation view. inflate builds the view tree and
 * hands it to bind, and bind can also take a view that was inflated elsewhere. bind looks the
 * children up one by one in a fixed order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first ID it could not find, so a binding never holds a null
 * field. Callers then work only through the public final fields and getRoot.
 */
package com.gardetix.astronomy_events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.gardetix.astronomy_events.R;

public final class OtherViewBinding implements ViewBinding {
    /**
     * Private and returned as a ScrollView by getRoot; the cast in bind is what guarantees that
     * type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Declared as a LottieAnimationView, not a compound button, so it carries no checked state of
     * its own and any toggling must be handled by caller code.
     */
    @NonNull
    public final LottieAnimationView Aswitch;

    @NonNull
    public final LinearLayout LangCard;

    @NonNull
    public final LinearLayout Manual;

    @NonNull
    public final LinearLayout about;

    @NonNull
    public final LinearLayout alartTone;

    @NonNull
    public final LinearLayout dontDis;

    /**
     * fromTime and fromTimeTxt are resolved separately by their own IDs. Both must exist, but bind
     * does not check that one sits inside the other; the same holds for toTime and toTimeTxt.
     */
    @NonNull
    public final LinearLayout fromTime;

    @NonNull
    public final TextView fromTimeTxt;

    /**
     * Shares its ID name with the arrow in ItemHeaderBinding, but each binding searches only
     * inside its own root, so the two never resolve to the same view.
     */
    @NonNull
    public final ImageView imgArrow;

    @NonNull
    public final LinearLayout joinus;

    @NonNull
    public final LinearLayout news;

    @NonNull
    public final LinearLayout privacy;

    @NonNull
    public final TextView selectLang;

    @NonNull
    public final TextView selecttone;

    @NonNull
    public final LinearLayout sendFirst;

    @NonNull
    public final LinearLayout sendLast;

    @NonNull
    public final LinearLayout settings;

    @NonNull
    public final LinearLayout settingsLay;

    @NonNull
    public final LinearLayout toTime;

    @NonNull
    public final TextView toTimeTxt;

    /**
     * Takes twenty-one parameters, fourteen of them LinearLayout, so the compiler cannot catch a
     * swapped pair. bind must pass them in exactly this order, which follows the field names with
     * uppercase names before lowercase ones.
     */
    private OtherViewBinding(@NonNull ScrollView rootView, @NonNull LottieAnimationView Aswitch,
            @NonNull LinearLayout LangCard, @NonNull LinearLayout Manual,
            @NonNull LinearLayout about, @NonNull LinearLayout alartTone,
            @NonNull LinearLayout dontDis, @NonNull LinearLayout fromTime,
            @NonNull TextView fromTimeTxt, @NonNull ImageView imgArrow,
            @NonNull LinearLayout joinus, @NonNull LinearLayout news,
            @NonNull LinearLayout privacy, @NonNull TextView selectLang,
            @NonNull TextView selecttone, @NonNull LinearLayout sendFirst,
            @NonNull LinearLayout sendLast, @NonNull LinearLayout settings,
            @NonNull LinearLayout settingsLay, @NonNull LinearLayout toTime,
            @NonNull TextView toTimeTxt) {
        this.rootView = rootView;
        this.Aswitch = Aswitch;
        this.LangCard = LangCard;
        this.Manual = Manual;
        this.about = about;
        this.alartTone = alartTone;
        this.dontDis = dontDis;
        this.fromTime = fromTime;
        this.fromTimeTxt = fromTimeTxt;
        this.imgArrow = imgArrow;
        this.joinus = joinus;
        this.news = news;
        this.privacy = privacy;
        this.selectLang = selectLang;
        this.selecttone = selecttone;
        this.sendFirst = sendFirst;
        this.sendLast = sendLast;
        this.settings = settings;
        this.settingsLay = settingsLay;
        this.toTime = toTime;
        this.toTimeTxt = toTimeTxt;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static OtherViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root receives no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtherViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the ScrollView root itself is returned; the view is
        // added with addView when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.other_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtherViewBinding bind(@NonNull View rootView) {
        // Holds the ID that is about to be looked up. If fromTime is found but fromTimeTxt is not,
        // id is R.id.fromTimeTxt when the break leaves the block, and the exception reports that
        // name even if toTimeTxt is also absent.
        int id;
        missingId: {
            // The lookups run in the same order as the constructor parameters. Only the first
            // missing view is ever reported, so a layout with several missing IDs fails on one
            // name at a time.
            id = R.id.Aswitch;
            LottieAnimationView Aswitch = ViewBindings.findChildViewById(rootView, id);
            if (Aswitch == null) {
                break missingId;
            }

            id = R.id.LangCard;
            LinearLayout LangCard = ViewBindings.findChildViewById(rootView, id);
            if (LangCard == null) {
                break missingId;
            }

            id = R.id.Manual;
            LinearLayout Manual = ViewBindings.findChildViewById(rootView, id);
            if (Manual == null) {
                break missingId;
            }

            id = R.id.about;
            LinearLayout about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }

            id = R.id.alartTone;
            LinearLayout alartTone = ViewBindings.findChildViewById(rootView, id);
            if (alartTone == null) {
                break missingId;
            }

            id = R.id.dontDis;
            LinearLayout dontDis = ViewBindings.findChildViewById(rootView, id);
            if (dontDis == null) {
                break missingId;
            }

            id = R.id.fromTime;
            LinearLayout fromTime = ViewBindings.findChildViewById(rootView, id);
            if (fromTime == null) {
                break missingId;
            }

            id = R.id.fromTimeTxt;
            TextView fromTimeTxt = ViewBindings.findChildViewById(rootView, id);
            if (fromTimeTxt == null) {
                break missingId;
            }

            id = R.id.imgArrow;
            ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            id = R.id.joinus;
            LinearLayout joinus = ViewBindings.findChildViewById(rootView, id);
            if (joinus == null) {
                break missingId;
            }

            id = R.id.news;
            LinearLayout news = ViewBindings.findChildViewById(rootView, id);
            if (news == null) {
                break missingId;
            }

            id = R.id.privacy;
            LinearLayout privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.selectLang;
            TextView selectLang = ViewBindings.findChildViewById(rootView, id);
            if (selectLang == null) {
                break missingId;
            }

            id = R.id.selecttone;
            TextView selecttone = ViewBindings.findChildViewById(rootView, id);
            if (selecttone == null) {
                break missingId;
            }

            id = R.id.sendFirst;
            LinearLayout sendFirst = ViewBindings.findChildViewById(rootView, id);
            if (sendFirst == null) {
                break missingId;
            }

            id = R.id.sendLast;
            LinearLayout sendLast = ViewBindings.findChildViewById(rootView, id);
            if (sendLast == null) {
                break missingId;
            }

            id = R.id.settings;
            LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.settingsLay;
            LinearLayout settingsLay = ViewBindings.findChildViewById(rootView, id);
            if (settingsLay == null) {
                break missingId;
            }

            id = R.id.toTime;
            LinearLayout toTime = ViewBindings.findChildViewById(rootView, id);
            if (toTime == null) {
                break missingId;
            }

            id = R.id.toTimeTxt;
            TextView toTimeTxt = ViewBindings.findChildViewById(rootView, id);
            if (toTimeTxt == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded; the ScrollView cast still throws
            // ClassCastException if the root is of another type.
            return new OtherViewBinding((ScrollView) rootView, Aswitch, LangCard, Manual, about,
                alartTone, dontDis, fromTime, fromTimeTxt, imgArrow, joinus, news, privacy,
                selectLang, selecttone, sendFirst, sendLast, settings, settingsLay, toTime,
                toTimeTxt);
        }
        // The failing numeric ID is turned into its full resource name through the root's
        // Resources, so the message identifies the view rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
