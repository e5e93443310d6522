/*
 * A dialog shell that inflates a shared frame with a title, a content area and a done button, then
 * passes the empty content FrameLayout to a caller-supplied OnPresent callback to fill. Callers
 * chain Title and withDone, set the callback and the done listener, then call show, which adds the
 * fragment to the activity under the tag "loading". All configuration must be set before the view
 * is created, because onCreateView reads these fields only once.
 */
package com.evdelix.AstronomyEvents.dialogs;

import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdelix.AstronomyEvents.R;
import com.evdelix.AstronomyEvents.base.BaseActivity;

public class BaseDialog extends DialogFragment {

  private FrameLayout contentLayout;
  OnPresent onPresent;
  private View done;
  private BaseActivity mActivity;
  private int mTitle = 0;
  private View.OnClickListener clickListener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setEnterTransition(new Fade());
    setExitTransition(new Fade());
    // The style is set in onCreate because the dialog has not been built yet, so DialogTheme still
    // applies to it.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
  }

  private boolean withDone = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.base_dialog, container);
    contentLayout = v.findViewById(R.id.content);
    done = v.findViewById(R.id.Done);
    TextView title = v.findViewById(R.id.title);
    // Touches outside do not cancel the dialog, so the done button or back press are the ways to
    // close it.
    getDialog().setCanceledOnTouchOutside(false);
    // A dialog restored by the system has lost its callback and so its content: it closes.
    if (onPresent != null)
      onPresent.onPresentReady(contentLayout);
    else
      dismiss();
    if (!withDone) {
      done.setVisibility(View.GONE);
    }
    // Zero means no title was given, so the layout's own title text is kept.
    if (mTitle != 0)
      title.setText(mTitle);
    // The done button dismisses the dialog first and only then forwards the same clicked view to
    // the optional listener.
    done.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
        if (clickListener != null) {
          clickListener.onClick(view);
        }
      }
    });
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public BaseDialog Title(int id) {
    mTitle = id;
    return this;
  }

  public void setOnPresent(OnPresent onPresent) {
    this.onPresent = onPresent;
  }

  public void show(BaseActivity baseActivity) {
    mActivity = baseActivity;
    FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
    ft.add(this, "loading");
    // This commit still succeeds after the activity has saved its state, but the added dialog can
    // then be lost on restore.
    ft.commitAllowingStateLoss();
  }

  public interface OnPresent {
    void onPresentReady(FrameLayout contentLayout);
  }

  public BaseDialog withDone(boolean withDone) {
    this.withDone = withDone;
    return this;
  }

  public void onDoneClick(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

}
