/*
 * Presents a dialog with four key inputs, one per dpad direction, and turns the entered keys into
 * a DpadKeyMapping. The constructor calls init, which builds the BaseDialog and wires every view
 * and listener, so all show and hide methods depend on that having run first. On confirm, the four
 * texts go to Utils.isValidInput. A valid result is packed into a mapping and posted on the
 * default EventBus, then the dialog is dismissed and the service's dialogs are cleared. Both
 * showDialog overloads fill or empty the fields, and they add this object to the service's
 * visible-dialog list only when the dialog was not already showing.
 */
package com.mirino.keymappingtool.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.keymappingtool.KeyMapperInput;
import com.mirino.keymappingtool.R;
import com.mirino.keymappingtool.ServiceKeyMapper;
import com.mirino.keymappingtool.model.DpadKeyMapping;
import com.mirino.keymappingtool.model.DpadMappingDataValidator;
import com.mirino.keymappingtool.model.eventbus.DpadDialogConfirmedClicked;
import com.mirino.keymappingtool.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Custom Dpad Mapping Dialog.
 * 
 */
public class DpadMappingDialog extends MappingDialog {
	/**
	 * The confirm handler posts the finished mapping on this default bus rather than returning it
	 * to a caller.
	 */
	private EventBus mBus = EventBus.getDefault();
	private ServiceKeyMapper mService;
	/**
	 * Created once in init and reused across every show and hide; all view lookups go through it.
	 */
	private BaseDialog mDialog;
	protected Button mConfirmButton;
	private KeyMapperInput mDpadUpKey;
	private KeyMapperInput mDpadLeftKey;
	private KeyMapperInput mDpadRightKey;
	private KeyMapperInput mDpadDownKey;
	private Button mResetButton;
	protected TextView mTitle;
	private ImageView mCloseButton;
	private Context mContext;

	/**
	 * Constructor for Dpad Mapping Dialog
	 * 
	 * @param mContext
	 * @param mService
	 * 
	 */
	public DpadMappingDialog(Context mContext, ServiceKeyMapper mService) {
		this.mContext = mContext;
		this.mService = mService;
		// Comes last because init reads mContext and mService, so both must be assigned before it
		// runs.
		init();
	}

	/**
	 * Initialize UI for Dpad Dialog
	 */
	protected void init() {
		mDialog = new BaseDialog(mContext, mService);
		prepareUi();
	}

	/**
	 * Setup UI for Dpad dialog
	 */
	private void prepareUi() {
		// The content view must be set before the findViewById calls below, which return views
		// from this layout.
		mDialog.setContentView(R.layout.customdialog_component_dpad);
		mTitle = ((TextView) mDialog.findViewById(R.id.textview_dpad_dialog_title));
		mConfirmButton = ((Button) mDialog.findViewById(R.id.button_dialog_confirm));
		mCloseButton = ((ImageView) mDialog.findViewById(R.id.button_close_dialog));
		mDpadUpKey = ((KeyMapperInput) mDialog.findViewById(R.id.keyinput_dpad_up_key));
		mDpadLeftKey = ((KeyMapperInput) mDialog.findViewById(R.id.keyinput_dpad_left_key));
		mDpadRightKey = ((KeyMapperInput) mDialog.findViewById(R.id.keyinput_dpad_right_key));
		mDpadDownKey = ((KeyMapperInput) mDialog.findViewById(R.id.keyinput_dpad_down_key));
		mResetButton = ((Button) mDialog.findViewById(R.id.button_dialog_reset));

		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The arguments are passed in the order left, up, down, right, which differs from
				// the order of the fields above.
				DpadMappingDataValidator mData = Utils.isValidInput(mDpadLeftKey.getText().toString(), mDpadUpKey.getText()
						.toString(), mDpadDownKey.getText().toString(), mDpadRightKey.getText().toString());
				if (mData.isValid()) {
					// The shared DialogManager flag is set to true only on a successful confirm;
					// the close button sets it to false.
					DialogManager.mDialogStay = true;
					DpadKeyMapping mapping = new DpadKeyMapping(mService);

					/* Directions: 0 up, 1 down, 2 left, 3 right */
					if (!TextUtils.isEmpty(mDpadLeftKey.getText().toString())) {
						mapping.setDpadKey(2, mDpadLeftKey.getText().toString());
					}

					if (!TextUtils.isEmpty(mDpadRightKey.getText().toString())) {
						mapping.setDpadKey(3, mDpadRightKey.getText().toString());
					}

					if (!TextUtils.isEmpty(mDpadUpKey.getText().toString())) {
						mapping.setDpadKey(0, mDpadUpKey.getText().toString());
					}

					if (!TextUtils.isEmpty(mDpadDownKey.getText().toString())) {
						mapping.setDpadKey(1, mDpadDownKey.getText().toString());
					}
					// The dialog is dismissed and the service dialogs cleared only on this valid
					// path, so an invalid entry leaves the dialog open for correction.
					mBus.post(new DpadDialogConfirmedClicked(3, mapping));
					mDialog.dismiss();
					mService.clearDialogs();
				}
				
				// Runs whether or not the input was valid. Each conflicting key is compared with
				// all four fields, and every matching field is emptied; if up and down hold the
				// same conflicting key, both are cleared.
				if(!mData.getConflictingKeys().isEmpty()){
					
					for(String key : mData.getConflictingKeys()){
						
						if(mDpadUpKey.getText().toString().equals(key)){
							mDpadUpKey.setText("");
						}
						
						if(mDpadDownKey.getText().toString().equals(key)){
							mDpadDownKey.setText("");
						}
						
						if(mDpadLeftKey.getText().toString().equals(key)){
							mDpadLeftKey.setText("");
						}
						
						if(mDpadRightKey.getText().toString().equals(key)){
							mDpadRightKey.setText("");
						}
							
					}
					
				}

			}
		});

		// Closing discards the entered keys without posting any event.
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogManager.mDialogStay = false;
				mDialog.dismiss();
				mService.clearDialogs();
			}
		});

		mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDpadUpKey.setText("");
				mDpadDownKey.setText("");
				mDpadLeftKey.setText("");
				mDpadRightKey.setText("");
			}
		});
		// Focus listeners are attached last, after all the views have been found.
		updateTitleOnFocus();
	}

	@Override
	public void showDialog() {
		// Each plain show starts with all four fields cleared, so nothing carries over from a
		// previous open.
		mDpadUpKey.setText("");
		mDpadDownKey.setText("");
		mDpadLeftKey.setText("");
		mDpadRightKey.setText("");
		// The isShowing check keeps a repeated call from adding this dialog to mVisibleDialogs a
		// second time.
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}

	}
													/* LEFT UP RIGHT DOWN */
	@Override
	public void showDialog(String keyleft, String keyup, String keyright, String keydown) {
		String mKeyLeft = "";
		String mKeyUp = "";
		String mKeyDown = "";
		String mKeyRight = "";
		
		// The literal "Empty" marks an unassigned direction and is shown as a blank field; a null
		// argument would throw on equals.
		mKeyLeft = (keyleft.equals("Empty")) ? "" : keyleft;
		mKeyUp = (keyup.equals("Empty")) ? "" : keyup;
		mKeyRight = (keyright.equals("Empty")) ? "" : keyright;
		mKeyDown =(keydown.equals("Empty")) ? "" : keydown;
		
	
		mDpadUpKey.setText(mKeyUp);
		mDpadDownKey.setText(mKeyDown);
		mDpadLeftKey.setText(mKeyLeft);
		mDpadRightKey.setText(mKeyRight);
		
		if (!mDialog.isShowing()) {
			mDialog.show();
			mService.mVisibleDialogs.add(this);
		}
	}

	public BaseDialog getDialogInstance() {
		return mDialog;
	}

	/**
	 * When a field gains focus, the title is set to that direction's text, using the same codes as
	 * the confirm handler: 0 up, 1 down, 2 left, 3 right. Losing focus leaves the title unchanged.
	 */
	private void updateTitleOnFocus() {

		mDpadUpKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mTitle.setText(getTitleText(0));
				}

			}
		});

		mDpadDownKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mTitle.setText(getTitleText(1));
				}

			}
		});

		mDpadLeftKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mTitle.setText(getTitleText(2));
				}
			}
		});

		mDpadRightKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mTitle.setText(getTitleText(3));
				}
			}
		});

	}

	@Override
	public void hideDialog() {
		mDialog.dismiss();
	}

	@Override
	public boolean isVisible() {
		return mDialog.isShowing();
	}

	/**
	 * Method to get Dpad Dialog title.
	 * 
	 * @return
	 */
	private String getTitleText(int mDirection) {
		String title;
		// Any code outside 0 to 3 falls back to the left title.
		switch (mDirection) {
		case 1:
			title = mContext.getString(R.string.dpad_dialogbox_down_action_title);
			break;
		case 2:
			title = mContext.getString(R.string.dpad_dialogbox_left_action_title);
			break;
		case 3:
			title = mContext.getString(R.string.dpad_dialogbox_right_action_title);
			break;
		case 0:
			title = mContext.getString(R.string.dpad_dialogbox_up_action_title);
			break;
		default:
			title = mContext.getString(R.string.dpad_dialogbox_left_action_title);
			break;
		}
		return title;
	}

}
