/*
 * Standalone Butter Knife binding for VerifyMenuActivity. Debounced taps on the tv_flow1 and
 * tv_flow2 views call flow1Click and flow2Click. unbind detaches both and clears the target, and a
 * second call throws.
 */
package face.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.dcloud.H55CF5934.R;

public class VerifyMenuActivity_ViewBinding<T extends VerifyMenuActivity> implements Unbinder {
  /**
   * Stays non-null until unbind; null afterwards is how a repeated unbind is detected.
   */
  protected T target;

  private View flow1View;

  private View flow2View;

  @UiThread
  public VerifyMenuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_flow1, "method 'flow1Click'");
    flow1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flow1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flow2, "method 'flow2Click'");
    flow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flow2Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise fail on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    flow1View.setOnClickListener(null);
    flow1View = null;
    flow2View.setOnClickListener(null);
    flow2View = null;

    // Cleared only after both listeners are removed.
    this.target = null;
  }
}
