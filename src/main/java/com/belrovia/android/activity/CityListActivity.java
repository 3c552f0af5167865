/*
 * Lets the user pick a departure city from the cached city list, narrowing it as they type. Each
 * text change rebuilds the list adapter from either the full list or a filtered list of at most
 * five matches. Tapping a row or the header's confirm button stores the choice in the static
 * selectedCity and finishes. Callers read selectedCity after this screen closes. onCreate must
 * find the views before listeners are attached and before the first adapter is set.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.CityAdapter;
import com.belrovia.android.entity.CityEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TripCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面
 * 
 */
public class CityListActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener {
	/**
	 * Full cached city list; it stays unchanged while the user types, and each filter reads from
	 * it.
	 */
	private List cities = null;

	private AutoCompleteTextView cityNameInput;
	private ListView cityListView;

	/**
	 * Case-sensitive substring match, kept in list order. pos counts matches, so matches one to
	 * five are added and the sixth makes pos 6, which ends the loop.
	 */
	private List filterCities(String name) {
		List filtedCities = new ArrayList();
		int pos = 0;
		for (CityEntity entity : (List<CityEntity>) cities) {
			int i = entity.getCityName().indexOf(name.toString());
			if (-1 < i) {// found
				if (5 < ++pos) {
					break;
				} else {// 最多显示5个结果
					filtedCities.add(entity);
				}
			}
		}
		return filtedCities;
	}

	/**
	 * Static, so the value outlives this activity and stays set until the next pick overwrites it;
	 * it starts as an empty string.
	 */
	public static String selectedCity = "";

	public static void start(Context context) {
		Intent intent = new Intent(context, CityListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A blank query restores the full list; any other text gets a fresh adapter over the
		// filtered copy on every keystroke.
		if (AppUtils.isBlank(s.toString())) {
			CityAdapter adapter = new CityAdapter(CityListActivity.this, cities);
			cityListView.setAdapter(adapter);
		} else {
			// This local list shadows the field, so filtering never replaces the full city list.
			List cities = filterCities(s.toString());
			CityAdapter adapter = new CityAdapter(CityListActivity.this, cities);
			cityListView.setAdapter(adapter);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		cityNameInput.addTextChangedListener(this);
		cityListView.setOnItemClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar()!=null){
			headerBar().setTitle((CharSequence) "选择出发地");
			headerBar().setRightButton(true, "确定");
		}
		cityNameInput = (AutoCompleteTextView) findViewById(R.id.actv_CityName);
		cityListView = (ListView) findViewById(R.id.lv_City);
	}

	@Override
	public void onClickEvent(View v) {
		// Takes the typed text as it is, even if it matches no city or is empty.
		selectedCity = cityNameInput.getText().toString();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		initViews();
		initEvents();

		// Loaded after initEvents, so the list is filled only once listeners are already
		// registered.
		cities = TripCacheManager.getInstance().getCachedList();
		CityAdapter adapter = new CityAdapter(CityListActivity.this, cities);
		cityListView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the item through the ListView, so the position refers to the adapter currently
		// set, filtered or not.
		CityEntity item = (CityEntity) cityListView.getItemAtPosition(position);
		selectedCity = item.getCityName();
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
