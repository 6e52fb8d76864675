/*
 * Shows the dialog by adding it in a new fragment transaction committed with
 * commitAllowingStateLoss, so showing does not throw once the host has saved its state; the
 * one-argument show takes its tag from getTaskTag.
 */
package androidx.core.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** DialogFragment definition. */
public class FixedDialogFragment extends DialogFragment {

	/**
	 * show dialog.
	 * 
	 * @param manager
	 *            manager
	 */
	public void show(FragmentManager manager) {
		show(manager, getTaskTag());
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		final FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 显示DiaogFragment时的任务标签。默认为"BaseDialog#" + hashCode()。
	 *
	 * @return 显示DiaogFragment时的任务标签
	 */
	protected String getTaskTag() {
		// Tags from two instances differ only when their hash codes differ.
		return "BaseDialog#" + hashCode();
	}
}
