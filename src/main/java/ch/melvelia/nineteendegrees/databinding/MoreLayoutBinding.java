/*
 * Gives typed access to the views of the more_layout screen and to its single bindable variable, a
 * MoreFragment. The inflate and bind factories create a binding for that layout, or attach one to
 * an existing view, with the default or a given component. The subclass passes each view found in
 * the layout to the constructor, which stores it in a public final field. setFragment is left to
 * the subclass, which uses the fragment to fill the app version text and to handle rating-button
 * clicks. getFragment returns the value last set, or null.
 */
package ch.melvelia.nineteendegrees.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.melvelia.nineteendegrees.R;
import ch.melvelia.nineteendegrees.fragments.MoreFragment;
import ch.melvelia.nineteendegrees.views.detail_views.MontserratLightButton;
import ch.melvelia.nineteendegrees.views.font_views.MontserratBoldTextView;
import ch.melvelia.nineteendegrees.views.font_views.MontserratLightTextView;

public abstract class MoreLayoutBinding extends ViewDataBinding {
    @NonNull
    public final MontserratLightTextView address;

    @NonNull
    public final MontserratLightTextView appDesc;

    /**
     * The subclass fills this from the fragment's getAppVersion(); the binding writes no other
     * text view.
     */
    @NonNull
    public final MontserratLightTextView appVersion;

    @NonNull
    public final Space buttonSpacer;

    @NonNull
    public final MontserratLightTextView feedbackTitle;

    @NonNull
    public final ImageView header;

    @NonNull
    public final MontserratLightTextView license1Bullet;

    @NonNull
    public final MontserratLightTextView license1Desc;

    @NonNull
    public final MontserratLightTextView license1Title;

    @NonNull
    public final MontserratLightTextView license1Web;

    @NonNull
    public final MontserratLightTextView license2Bullet;

    @NonNull
    public final MontserratLightTextView license2Desc;

    @NonNull
    public final MontserratLightTextView license2Title;

    @NonNull
    public final MontserratLightTextView licenseTitle;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final MontserratBoldTextView mail;

    /**
     * Inner container; the binding's root is a separate layout above it, which the subclass holds.
     */
    @NonNull
    public final ConstraintLayout moreView;

    /**
     * The subclass attaches its click listener here and forwards clicks to the fragment whenever
     * one is set.
     */
    @NonNull
    public final MontserratLightButton ratingButton;

    @NonNull
    public final ImageView melveliaLogo;

    @NonNull
    public final MontserratLightTextView source1Bullet;

    @NonNull
    public final MontserratLightTextView source1Desc;

    @NonNull
    public final MontserratLightTextView source1Web;

    @NonNull
    public final MontserratLightTextView source2Bullet;

    @NonNull
    public final MontserratLightTextView source2Desc;

    @NonNull
    public final MontserratLightTextView source2Web;

    @NonNull
    public final MontserratLightTextView source3Bullet;

    @NonNull
    public final MontserratLightTextView source3Desc;

    @NonNull
    public final MontserratLightTextView source3Web;

    @NonNull
    public final MontserratLightTextView sourceTitle;

    @NonNull
    public final MontserratLightTextView titleConcept;

    @NonNull
    public final MontserratBoldTextView website;

    /**
     * The subclass reads this field at click time, so replacing the fragment redirects later
     * clicks without reattaching the listener.
     */
    @Bindable
    protected MoreFragment mFragment;

    /**
     * Views must be passed in the order of this parameter list. Many parameters share the same
     * type, so swapping two arguments would still compile but would wire the wrong view to a
     * field.
     */
    protected MoreLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MontserratLightTextView address, MontserratLightTextView appDesc,
        MontserratLightTextView appVersion, Space buttonSpacer,
        MontserratLightTextView feedbackTitle, ImageView header,
        MontserratLightTextView license1Bullet, MontserratLightTextView license1Desc,
        MontserratLightTextView license1Title, MontserratLightTextView license1Web,
        MontserratLightTextView license2Bullet, MontserratLightTextView license2Desc,
        MontserratLightTextView license2Title, MontserratLightTextView licenseTitle,
        ImageView logo, MontserratBoldTextView mail, ConstraintLayout moreView,
        MontserratLightButton ratingButton, ImageView melveliaLogo,
        MontserratLightTextView source1Bullet, MontserratLightTextView source1Desc,
        MontserratLightTextView source1Web, MontserratLightTextView source2Bullet,
        MontserratLightTextView source2Desc, MontserratLightTextView source2Web,
        MontserratLightTextView source3Bullet, MontserratLightTextView source3Desc,
        MontserratLightTextView source3Web, MontserratLightTextView sourceTitle,
        MontserratLightTextView titleConcept, MontserratBoldTextView website) {
        // _localFieldCount is the number of observable slots the subclass needs; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.address = address;
        this.appDesc = appDesc;
        this.appVersion = appVersion;
        this.buttonSpacer = buttonSpacer;
        this.feedbackTitle = feedbackTitle;
        this.header = header;
        this.license1Bullet = license1Bullet;
        this.license1Desc = license1Desc;
        this.license1Title = license1Title;
        this.license1Web = license1Web;
        this.license2Bullet = license2Bullet;
        this.license2Desc = license2Desc;
        this.license2Title = license2Title;
        this.licenseTitle = licenseTitle;
        this.logo = logo;
        this.mail = mail;
        this.moreView = moreView;
        this.ratingButton = ratingButton;
        this.melveliaLogo = melveliaLogo;
        this.source1Bullet = source1Bullet;
        this.source1Desc = source1Desc;
        this.source1Web = source1Web;
        this.source2Bullet = source2Bullet;
        this.source2Desc = source2Desc;
        this.source2Web = source2Web;
        this.source3Bullet = source3Bullet;
        this.source3Desc = source3Desc;
        this.source3Web = source3Web;
        this.sourceTitle = sourceTitle;
        this.titleConcept = titleConcept;
        this.website = website;
    }

    /**
     * Implementations must store the value in mFragment, since getFragment and the subclass's
     * click handler both read that field.
     */
    public abstract void setFragment(@Nullable MoreFragment fragment);

    @Nullable
    public MoreFragment getFragment() {
        return mFragment;
    }

    /**
     * Uses the default binding component; with attachToRoot false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates more_layout through the data binding library, which creates the
        // matching subclass instance.
        return ViewDataBinding.<MoreLayoutBinding>inflateInternal(inflater, R.layout.more_layout, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the view is not attached and gets no container layout
     * parameters.
     */
    @NonNull
    public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null root and attachToRoot false keep the inflated view detached.
        return ViewDataBinding.<MoreLayoutBinding>inflateInternal(inflater, R.layout.more_layout, null, false, component);
    }

    /**
     * Attaches a binding to a view already inflated from more_layout, using the default component.
     */
    public static MoreLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The library returns a ViewDataBinding for the layout id; the cast narrows it to this
        // type.
        return (MoreLayoutBinding)bind(component, view, R.layout.more_layout);
    }
}
