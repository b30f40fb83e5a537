/*
 * Shows a themed dialog with a message, a title and two text buttons, and tells a listener which
 * button was pressed. The chained setters only store strings. When the dialog is first shown,
 * onCreate inflates the layout and bindViews copies those strings into the views, so the setters
 * must be called before show. Pressing either button calls the listener first and then dismisses
 * the dialog.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualafen.flow.connectdots.R;

public class RateDialog extends Dialog implements View.OnClickListener {

	private String message;
	private Context context;
	private TextView contentView;
	private TextView submitButton;
	private TextView cancelButton;
	private TextView titleView;
	private String cancelText;
	private String submitText;
	private RateDialogListener listener;
	private String titleText;

	public RateDialog(final Context context, final int theme, final String message, final RateDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.listener = listener;
	}

	private void bindViews() {
		this.contentView = (TextView) this.findViewById(R.id.content);
		this.titleView = (TextView) this.findViewById(R.id.title);
		this.submitButton = (TextView) this.findViewById(R.id.submit);
		this.submitButton.setOnClickListener(this);
		this.cancelButton = (TextView) this.findViewById(R.id.cancel);
		this.cancelButton.setOnClickListener(this);

		this.contentView.setText(message);

		// Null or empty text leaves the label that the layout defines.
		if (!TextUtils.isEmpty(submitText)) {
			this.submitButton.setText(submitText);
		}

		if (!TextUtils.isEmpty(cancelText)) {
			this.cancelButton.setText(cancelText);
		}

		if (!TextUtils.isEmpty(titleText)) {
			this.titleView.setText(titleText);
		}
	}

	public RateDialog setCancelText(final String cancelText) {
		this.cancelText = cancelText;
		return this;
	}

	public RateDialog setSubmitText(final String submitText) {
		this.submitText = submitText;
		return this;
	}

	public RateDialog setTitleText(final String titleText) {
		this.titleText = titleText;
		return this;
	}

	/**
	 * isRate is true for the submit button and false for the cancel button.
	 */
	public interface RateDialogListener {
		void onResult(Dialog dialog, boolean isRate);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id == R.id.cancel) {
			if (listener != null) {
				listener.onResult(this, false);
			}
		} else if (id == R.id.submit) {
			if (listener != null) {
				listener.onResult(this, true);
			}
		} else {
			// Clicks on any other view neither notify the listener nor dismiss the dialog.
			return;
		}
		this.dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide content, title, submit and cancel views, because bindViews looks
		// them up by these ids and uses them without null checks.
		this.setContentView(R.layout.dialog_commom);
		setCanceledOnTouchOutside(false);
		bindViews();
	}
}
