/*
 * Wraps one Toast with a custom inflated layout that is reused for every message; show replaces
 * the text and displays it briefly, centred and raised 100 pixels.
 */
package biz.gardavan.ancientscripts;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MyToast {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private TextView mText;
	private View mLayout;
	private Toast mToast;

	public MyToast(Activity activity) {
		mActivity = activity;
		// ToastのViewを取得
		mInflater = mActivity.getLayoutInflater();
		mLayout = mInflater.inflate(R.layout.toast, null);
		mText = (TextView) mLayout.findViewById(R.id.id_toastText);
		mToast = new Toast(mActivity);
		mToast.setDuration(Toast.LENGTH_SHORT);
	}

	protected void show(CharSequence text) {
		mText.setText(text);
		mToast.setView(mLayout);
		mToast.setGravity(Gravity.CENTER, 0, -100);
		mToast.show();
	}

}
