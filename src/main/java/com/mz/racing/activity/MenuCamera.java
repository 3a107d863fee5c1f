/*
 * An Android screen for viewing and editing three-component float vectors that are kept in the
 * private SharedPreferences file "menuCamera". The first spinner picks a set (index 0 car, 1
 * person, 2 daoju keys) and the second picks one of six vectors in that set; each selection change
 * calls getValue, which copies the three stored floats into the x/y/z fields. The save button
 * parses those fields and writes them back through saveValue under the keys for the current pair
 * of indices. The indices live in sel_spinner1 and sel_spinner2, which the spinner listeners write
 * and the save listener reads. A radio group separately stores a camera_debug flag as 1 or 0 in
 * the same file.
 */
package com.mz.racing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

import com.mz.res.cn.R;

public class MenuCamera extends Activity
{
    /**
     * Current positions of the two spinners, starting at 0 to match each spinner's first entry;
     * the save button uses whatever values these hold at click time, so they must follow every
     * selection change.
     */
    int sel_spinner1 = 0;
    int sel_spinner2 = 0;
    /**
     * Fields showing the x, y and z of the selected vector; getCar, getPerson and getDaoju
     * overwrite them and saveValue parses them.
     */
    EditText edt_x;
    EditText edt_y;
    EditText edt_z;
    Spinner spinner1;
    Spinner spinner2;
    RadioGroup radio;

    /**
     * Each constant's value is the exact SharedPreferences key, so renaming a value orphans any
     * float already stored under the old key; they are public static so code outside this class
     * can name the same keys.
     */
    public static final String car_in_dir_x = "car_in_dir_x";
    public static final String car_in_dir_y = "car_in_dir_y";
    public static final String car_in_dir_z = "car_in_dir_z";
    public static final String car_in_up_x = "car_in_up_x";
    public static final String car_in_up_y = "car_in_up_y";
    public static final String car_in_up_z = "car_in_up_z";
    public static final String car_in_pos_x = "car_in_pos_x";
    public static final String car_in_pos_y = "car_in_pos_y";
    public static final String car_in_pos_z = "car_in_pos_z";
    public static final String car_stop_dir_x = "car_stop_dir_x";
    public static final String car_stop_dir_y = "car_stop_dir_y";
    public static final String car_stop_dir_z = "car_stop_dir_z";
    public static final String car_stop_up_x = "car_stop_up_x";
    public static final String car_stop_up_y = "car_stop_up_y";
    public static final String car_stop_up_z = "car_stop_up_z";
    public static final String car_stop_pos_x = "car_stop_pos_x";
    public static final String car_stop_pos_y = "car_stop_pos_y";
    public static final String car_stop_pos_z = "car_stop_pos_z";

    public static final String person_in_dir_x = "person_in_dir_x";
    public static final String person_in_dir_y = "person_in_dir_y";
    public static final String person_in_dir_z = "person_in_dir_z";
    public static final String person_in_up_x = "person_in_up_x";
    public static final String person_in_up_y = "person_in_up_y";
    public static final String person_in_up_z = "person_in_up_z";
    public static final String person_in_pos_x = "person_in_pos_x";
    public static final String person_in_pos_y = "person_in_pos_y";
    public static final String person_in_pos_z = "person_in_pos_z";
    public static final String person_stop_dir_x = "person_stop_dir_x";
    public static final String person_stop_dir_y = "person_stop_dir_y";
    public static final String person_stop_dir_z = "person_stop_dir_z";
    public static final String person_stop_up_x = "person_stop_up_x";
    public static final String person_stop_up_y = "person_stop_up_y";
    public static final String person_stop_up_z = "person_stop_up_z";
    public static final String person_stop_pos_x = "person_stop_pos_x";
    public static final String person_stop_pos_y = "person_stop_pos_y";
    public static final String person_stop_pos_z = "person_stop_pos_z";

    public static final String daoju_in_dir_x = "daoju_in_dir_x";
    public static final String daoju_in_dir_y = "daoju_in_dir_y";
    public static final String daoju_in_dir_z = "daoju_in_dir_z";
    public static final String daoju_in_up_x = "daoju_in_up_x";
    public static final String daoju_in_up_y = "daoju_in_up_y";
    public static final String daoju_in_up_z = "daoju_in_up_z";
    public static final String daoju_in_pos_x = "daoju_in_pos_x";
    public static final String daoju_in_pos_y = "daoju_in_pos_y";
    public static final String daoju_in_pos_z = "daoju_in_pos_z";
    public static final String daoju_stop_dir_x = "daoju_stop_dir_x";
    public static final String daoju_stop_dir_y = "daoju_stop_dir_y";
    public static final String daoju_stop_dir_z = "daoju_stop_dir_z";
    public static final String daoju_stop_up_x = "daoju_stop_up_x";
    public static final String daoju_stop_up_y = "daoju_stop_up_y";
    public static final String daoju_stop_up_z = "daoju_stop_up_z";
    public static final String daoju_stop_pos_x = "daoju_stop_pos_x";
    public static final String daoju_stop_pos_y = "daoju_stop_pos_y";
    public static final String daoju_stop_pos_z = "daoju_stop_pos_z";
    /**
     * Key of the debug flag, stored as a float that is 1 when the yes button is checked and 0
     * otherwise.
     */
    public static final String camera_debug = "camera_debug";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is only requested when it is not already the requested orientation.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.menucamera);

        spinner1 = (Spinner)findViewById(R.id.spinner1);
        spinner2 = (Spinner)findViewById(R.id.spinner2);
        // The order of these string arrays is load-bearing: menu_camera entries must line up with
        // the 0/1/2 set dispatch in saveValue and getValue, and menu_camera_items entries with the
        // 0–5 cases of the save and get switches.
        String spinner1_item[] = this.getResources().getStringArray(R.array.menu_camera);
        String spinner2_item[] = this.getResources().getStringArray(R.array.menu_camera_items);
        ArrayAdapter<String> spinner1_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, spinner1_item);
        ArrayAdapter<String> spinner2_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, spinner2_item);
        spinner1.setAdapter(spinner1_adapter);
        spinner2.setAdapter(spinner2_adapter);
        // Every selection change reloads the fields from storage, so text typed but not saved is
        // replaced when either spinner moves.
        spinner1.setOnItemSelectedListener(new Spinner1Selected());
        spinner2.setOnItemSelectedListener(new Spinner2Selected());
        Button save = (Button)findViewById(R.id.save);
        save.setOnClickListener(new SaveListener());
        edt_x =  (EditText)findViewById(R.id.edt_x);
        edt_y =  (EditText)findViewById(R.id.edt_y);
        edt_z =  (EditText)findViewById(R.id.edt_z);  
        radio = (RadioGroup)findViewById(R.id.radio);
        // A missing key reads as 0, so the no button is checked until the flag has been saved as
        // 1.
        if (getShared(camera_debug) == 1) {
        	radio.check(R.id.radioYes);
		} else {
			radio.check(R.id.radioNo);
		}
        // The listener is attached only after the initial check, so restoring the stored state
        // does not trigger a redundant write.
        radio.setOnCheckedChangeListener(new RadioChecked());
    }
    
    
	/**
	 * Saves the current field values under the vector chosen by the spinners at click time.
	 */
	class SaveListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			saveValue(sel_spinner1, sel_spinner2);
		}

	}

    /**
     * Records the new set index, then reloads the fields with the vector at the same item index in
     * the new set.
     */
    class Spinner1Selected implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int text,
                long id) {
            sel_spinner1 = text;
            getValue(sel_spinner1, sel_spinner2);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
    /**
     * Records the new item index and reloads the fields for the current set.
     */
    class Spinner2Selected implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int text,
                long id) {
            sel_spinner2 = text;
            getValue(sel_spinner1, sel_spinner2);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
    /**
     * Maps an item index to a key triple in the car set; an index outside 0–5 writes nothing. Each
     * saveShared call commits on its own, so one save makes three separate commits.
     */
    protected void saveCar(int item, float x, float y, float z) {
        switch (item) {
        case 0:
            saveShared(car_in_dir_x, x);
            saveShared(car_in_dir_y, y);
            saveShared(car_in_dir_z, z);
            break;
        case 1:
            saveShared(car_in_up_x, x);
            saveShared(car_in_up_y, y);
            saveShared(car_in_up_z, z);
            break;
        case 2:
            saveShared(car_in_pos_x, x);
            saveShared(car_in_pos_y, y);
            saveShared(car_in_pos_z, z);
            break;
        case 3:
            saveShared(car_stop_dir_x, x);
            saveShared(car_stop_dir_y, y);
            saveShared(car_stop_dir_z, z);
            break;
        case 4:
            saveShared(car_stop_up_x, x);
            saveShared(car_stop_up_y, y);
            saveShared(car_stop_up_z, z);
            break;
        case 5:
            saveShared(car_stop_pos_x, x);
            saveShared(car_stop_pos_y, y);
            saveShared(car_stop_pos_z, z);
            break;
        }
    }
    /**
     * Same item-to-key mapping as saveCar, applied to the daoju keys.
     */
    protected void saveDaoju(int item, float x, float y, float z) {
        switch (item) {
        case 0:
            saveShared(daoju_in_dir_x, x);
            saveShared(daoju_in_dir_y, y);
            saveShared(daoju_in_dir_z, z);
            break;
        case 1:
            saveShared(daoju_in_up_x, x);
            saveShared(daoju_in_up_y, y);
            saveShared(daoju_in_up_z, z);
            break;
        case 2:
            saveShared(daoju_in_pos_x, x);
            saveShared(daoju_in_pos_y, y);
            saveShared(daoju_in_pos_z, z);
            break;
        case 3:
            saveShared(daoju_stop_dir_x, x);
            saveShared(daoju_stop_dir_y, y);
            saveShared(daoju_stop_dir_z, z);
            break;
        case 4:
            saveShared(daoju_stop_up_x, x);
            saveShared(daoju_stop_up_y, y);
            saveShared(daoju_stop_up_z, z);
            break;
        case 5:
            saveShared(daoju_stop_pos_x, x);
            saveShared(daoju_stop_pos_y, y);
            saveShared(daoju_stop_pos_z, z);
            break;
        }
    }

    /**
     * Same item-to-key mapping as saveCar, applied to the person keys.
     */
    protected void savePerson(int item, float x, float y, float z) {
        switch (item) {
        case 0:
            saveShared(person_in_dir_x, x);
            saveShared(person_in_dir_y, y);
            saveShared(person_in_dir_z, z);
            break;
        case 1:
            saveShared(person_in_up_x, x);
            saveShared(person_in_up_y, y);
            saveShared(person_in_up_z, z);
            break;
        case 2:
            saveShared(person_in_pos_x, x);
            saveShared(person_in_pos_y, y);
            saveShared(person_in_pos_z, z);
            break;

        case 3:
            saveShared(person_stop_dir_x, x);
            saveShared(person_stop_dir_y, y);
            saveShared(person_stop_dir_z, z);
            break;
        case 4:
            saveShared(person_stop_up_x, x);
            saveShared(person_stop_up_y, y);
            saveShared(person_stop_up_z, z);
            break;
        case 5:
            saveShared(person_stop_pos_x, x);
            saveShared(person_stop_pos_y, y);
            saveShared(person_stop_pos_z, z);
            break;
        }
    }

    /**
     * Parses all three fields before writing anything, so one bad field cancels the whole save
     * with no message. For example, x "1.5", y "" and z "abc" end in the catch and store nothing,
     * while x "2" with y and z blank stores (2.0, 0.0, 0.0).
     */
    protected void saveValue(int sel_1, int sel_2) {
        float x = 0.0f;
        float y = 0.0f;
        float z = 0.0f;
        // empty fields keep the default of 0
        try {
            // Blank or whitespace-only text skips parsing and leaves that component at 0 instead
            // of throwing.
            if (edt_x.getText().toString().trim().length() > 0)
                x = Float.parseFloat(edt_x.getText().toString().trim());
            if (edt_y.getText().toString().trim().length() > 0)
                y = Float.parseFloat(edt_y.getText().toString().trim());
            if (edt_z.getText().toString().trim().length() > 0)
                z = Float.parseFloat(edt_z.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        // A set index outside 0–2 saves nothing.
        if (sel_1 == 0)
            saveCar(sel_2, x, y, z);
        else if (sel_1 == 1)
            savePerson(sel_2, x, y, z);
        else if (sel_1 == 2)
            saveDaoju(sel_2, x, y, z);
    }

    /**
     * Routes to the loader for the chosen set; a set index outside 0–2 leaves the fields
     * unchanged.
     */
    protected void getValue(int sel_1, int sel_2) {
        if (sel_1 == 0)
            getCar(sel_2);
        else if (sel_1 == 1)
            getPerson(sel_2);
        else if (sel_1 == 2)
            getDaoju(sel_2);
    }

    /**
     * Reads the key triple for the item from the car set; keys never saved read as 0, and an item
     * outside 0–5 leaves all three at 0.
     */
    protected void getCar(int item) {
        float x = 0f;
        float y = 0f;
        float z = 0f;
        switch (item) {
        case 0:
            x = getShared(car_in_dir_x);
            y = getShared(car_in_dir_y);
            z = getShared(car_in_dir_z);
            break;
        case 1:
            x = getShared(car_in_up_x);
            y = getShared(car_in_up_y);
            z = getShared(car_in_up_z);
            break;
        case 2:
            x = getShared(car_in_pos_x);
            y = getShared(car_in_pos_y);
            z = getShared(car_in_pos_z);
            break;
        case 3:
            x = getShared(car_stop_dir_x);
            y = getShared(car_stop_dir_y);
            z = getShared(car_stop_dir_z);
            break;
        case 4:
            x = getShared(car_stop_up_x);
            y = getShared(car_stop_up_y);
            z = getShared(car_stop_up_z);
            break;
        case 5:
            x = getShared(car_stop_pos_x);
            y = getShared(car_stop_pos_y);
            z = getShared(car_stop_pos_z);
            break;
        }
        // Float-to-string concatenation gives text such as "1.5" or "0.0", which Float.parseFloat
        // in saveValue reads back to the same value.
        edt_x.setText(x + "");
        edt_y.setText(y + "");
        edt_z.setText(z + "");
    }

    /**
     * Same as getCar, reading the daoju keys.
     */
    protected void getDaoju(int item) {
        float x = 0f;
        float y = 0f;
        float z = 0f;
        switch (item) {
        case 0:
            x = getShared(daoju_in_dir_x);
            y = getShared(daoju_in_dir_y);
            z = getShared(daoju_in_dir_z);
            break;
        case 1:
            x = getShared(daoju_in_up_x);
            y = getShared(daoju_in_up_y);
            z = getShared(daoju_in_up_z);
            break;
        case 2:
            x = getShared(daoju_in_pos_x);
            y = getShared(daoju_in_pos_y);
            z = getShared(daoju_in_pos_z);
            break;
        case 3:
            x = getShared(daoju_stop_dir_x);
            y = getShared(daoju_stop_dir_y);
            z = getShared(daoju_stop_dir_z);
            break;
        case 4:
            x = getShared(daoju_stop_up_x);
            y = getShared(daoju_stop_up_y);
            z = getShared(daoju_stop_up_z);
            break;
        case 5:
            x = getShared(daoju_stop_pos_x);
            y = getShared(daoju_stop_pos_y);
            z = getShared(daoju_stop_pos_z);
            break;
        }
        edt_x.setText(x + "");
        edt_y.setText(y + "");
        edt_z.setText(z + "");
    }

    /**
     * Same as getCar, reading the person keys.
     */
    protected void getPerson(int item) {
        float x = 0f;
        float y = 0f;
        float z = 0f;
        switch (item) {
        case 0:
            x = getShared(person_in_dir_x);
            y = getShared(person_in_dir_y);
            z = getShared(person_in_dir_z);
            break;
        case 1:
            x = getShared(person_in_up_x);
            y = getShared(person_in_up_y);
            z = getShared(person_in_up_z);
            break;
        case 2:
            x = getShared(person_in_pos_x);
            y = getShared(person_in_pos_y);
            z = getShared(person_in_pos_z);
            break;
        case 3:
            x = getShared(person_stop_dir_x);
            y = getShared(person_stop_dir_y);
            z = getShared(person_stop_dir_z);
            break;
        case 4:
            x = getShared(person_stop_up_x);
            y = getShared(person_stop_up_y);
            z = getShared(person_stop_up_z);
            break;
        case 5:
            x = getShared(person_stop_pos_x);
            y = getShared(person_stop_pos_y);
            z = getShared(person_stop_pos_z);
            break;
        }
        edt_x.setText(x + "");
        edt_y.setText(y + "");
        edt_z.setText(z + "");
    }

    /**
     * Opens the private "menuCamera" file on every call and commits synchronously; the boolean
     * result of commit is ignored, so a failed write goes unreported.
     */
    protected void saveShared(String key, float value) {
		SharedPreferences shared = getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * Returns 0 for keys that have never been written; a key holding a non-float value would make
	 * getFloat throw ClassCastException.
	 */
	protected float getShared(String key) {
		SharedPreferences shared = getSharedPreferences("menuCamera",Context.MODE_PRIVATE);
		return shared.getFloat(key, 0f);
	}
	
	/**
	 * Persists the debug flag as soon as the checked button changes, without waiting for the save
	 * button.
	 */
	class RadioChecked implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id other than radioYes, including -1 when the group's check is cleared, stores
			// 0.
			if (checkedId == R.id.radioYes) {
				saveShared(camera_debug, 1f);
			}else {
				saveShared(camera_debug, 0f);
			}

		}
	}

}
