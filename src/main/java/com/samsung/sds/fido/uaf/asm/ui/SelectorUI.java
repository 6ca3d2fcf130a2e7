/*
 * Shows the user names passed in the launching intent's "USER_NAME" extra as a radio-style list
 * and returns the chosen name as the activity result. Tapping a row stores its position in
 * selectedIndex and enables OK. The adapter reads that same field to decide which row's radio
 * button is checked. OK sets RESULT_OK with the extras "IsUserSelected", "UserSelectedIndex" and
 * "UserSelectedUser". Cancel and back both go through resetSelection, which sets RESULT_CANCELED
 * with the same keys.
 */
package com.samsung.sds.fido.uaf.asm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.sds.fido.uaf.asm.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorUI extends Activity {

	private final static String TAG = SelectorUI.class.getSimpleName();

	/**
	 * Filled once in onCreate before populateList runs. getView reads names from this list by
	 * position rather than from the adapter's copy, so both lists must keep the same order.
	 */
	private final List<String> users = new ArrayList<>();
	private String selectedUser;
	/**
	 * Null means no row has been tapped. The OK handler passes it to users.get, so OK stays
	 * disabled until a row click assigns it.
	 */
	private Integer selectedIndex;

	private void populateList() {

		// The adapter receives this copy, made after onCreate has finished filling users.
		List<String> tempList = new ArrayList<String>();

		for (final String user : users) {
			tempList.add(user);
		}

		final UserListAdapter adapter = new UserListAdapter(this, tempList);
		ListView lv = (ListView) this.findViewById(R.id.listUserSelector);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			                        final long id) {
				final UserListAdapter listAdapter = (UserListAdapter) parent.getAdapter();

				// Asks the list to redraw its rows, so getView re-checks each radio button against
				// the new selectedIndex.
				listAdapter.notifyDataSetChanged();
				selectedIndex = position;

				Button btn_ok = (Button) findViewById(R.id.okButton);
				btn_ok.setEnabled(true);

			}
		});
	}

	/**
	 * Clears both fields and stores a cancelled result whose index and user extras are null. It
	 * does not finish the activity, so each caller finishes it afterwards.
	 */
	public final void resetSelection() {
		selectedIndex = null;
		selectedUser = null;
		final Intent resultData = new Intent();
		resultData.putExtra("IsUserSelected", false);
		resultData.putExtra("UserSelectedIndex", selectedIndex);
		resultData.putExtra("UserSelectedUser", selectedUser);
		setResult(Activity.RESULT_CANCELED, resultData);
	}

	@Override
	public void onBackPressed() {
		// The result must be stored before super.onBackPressed finishes the activity, or the
		// caller would not see the cancelled extras.
		resetSelection();
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.abd_asm_user_selector);

		// Get user list from intent
		final ArrayList<String> iUserList = getIntent().getStringArrayListExtra("USER_NAME");

		// Find display UI elements
		final Button okBtn = (Button) this.findViewById(R.id.okButton);

		// Put User names to the selector list
		for (final String name : iUserList) {
			try {
				this.users.add(name);
			} catch (IllegalArgumentException | IllegalStateException e) {
				continue;
			}
		}

		// Must run after users is filled, because populateList copies the list as it is at that
		// moment.
		populateList();

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// If the third row was tapped, selectedIndex is 2, and the result carries index 2
				// with users.get(2) as the name.
				selectedUser = users.get(selectedIndex);
				final Intent resultData = new Intent();
				resultData.putExtra("IsUserSelected", true);
				resultData.putExtra("UserSelectedIndex", selectedIndex);
				resultData.putExtra("UserSelectedUser", selectedUser);
				setResult(Activity.RESULT_OK, resultData);
				finish();
			}
		});
		// Stays disabled until the first row click, which keeps a null selectedIndex away from the
		// handler above.
		okBtn.setEnabled(false);

		final Button cancelBtn = (Button) this.findViewById(R.id.cancelButton);

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				resetSelection();
				finish();
			}
		});
		cancelBtn.setEnabled(true);

	}

	/**
	 * Uses a ViewHolder stored in each row's tag so that recycled rows skip repeated findViewById
	 * lookups.
	 */
	public final class UserListAdapter extends ArrayAdapter<String> {

		public UserListAdapter(final Activity context, final List<String> items) {
			super(context, R.layout.abd_asm_list_user_selector, items);
		}

		@Override
		public final View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;

			final LayoutInflater vi = (LayoutInflater) SelectorUI.this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// A null convertView means no recycled row is available, so a new row is inflated and
			// its holder attached. Otherwise the holder saved in the tag is reused.
			if (convertView == null) {

				convertView = vi.inflate(R.layout.abd_asm_list_user_selector, null);

				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.textTitle);
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioSelection);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String user = users.get(position);

			holder.titleView.setText(user);

			// At most one row is checked: the row whose position equals selectedIndex. Every row
			// is unchecked while selectedIndex is null.
			if (selectedIndex == null || position != selectedIndex) {
				holder.radioButton.setChecked(false);
			} else {
				holder.radioButton.setChecked(true);
			}

			convertView.setContentDescription("[" + user + "]\n" + user);

			return convertView;
		}

		public final class ViewHolder {
			public TextView titleView;
			public RadioButton radioButton;
		}
	}
}
