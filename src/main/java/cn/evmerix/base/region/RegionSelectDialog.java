/*
 * Shows a dialog with three NumberPickers for province, city and district, filled from
 * RegionDataHelper and kept in step. Changing a province reloads its cities and the districts of
 * its first city, and changing a city reloads its districts. Each picker's value is an index into
 * the list last loaded for it, so a picker and its list are replaced together through
 * initNumberPickData. A caller may preselect ids through build and receives the chosen ids and
 * names through Listener when OK is pressed. The database opened while building the view is closed
 * in onDestroy.
 */
package cn.evmerix.base.region;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.List;

/**
 * 地区选择
 */
public class RegionSelectDialog extends AppCompatDialogFragment {

    /**
     * The ids go into the fragment arguments so they survive the fragment being recreated;
     * onCreateView checks for provinceId to decide whether to preselect.
     */
    public static RegionSelectDialog build(int provinceId, int city, int area) {
        RegionSelectDialog regionSelectDialog = new RegionSelectDialog();
        Bundle args = new Bundle();
        args.putInt("provinceId", provinceId);
        args.putInt("cityId", city);
        args.putInt("cityAreaId", area);
        regionSelectDialog.setArguments(args);
        return regionSelectDialog;
    }

    /**
     * Without arguments, the pickers start at the first province, its first city and that city's
     * first district.
     */
    public static RegionSelectDialog build() {
        RegionSelectDialog regionSelectDialog = new RegionSelectDialog();
        return regionSelectDialog;
    }

    private Listener mListener;

    public interface Listener {
        void onSelect(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName);
    }

    public RegionSelectDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    private NumberPicker provinceView;//省份
    private NumberPicker cityView;//市
    private NumberPicker areaView;//区

    private List<RegionBean> provinceListBeen;//省份列表
    private List<RegionBean> cityListBeen;//城市列表
    private List<RegionBean> areaListBeen;//区列表
    private int cityAreaId;//市区id

    private RegionDataHelper mRegionDataHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择区域").setView(onCreateView())
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Picker values are indexes, so each one is looked up in the list that was
                    // loaded with it.
                    RegionBean province = provinceListBeen.get(provinceView.getValue());
                    RegionBean city = cityListBeen.get(cityView.getValue());
                    RegionBean area;
                    int areaId = 0;
                    String areaName = "";
                    // A hidden district picker is reported as id 0 and an empty name; its list may
                    // be stale or never loaded, so it is not read.
                    if (areaView.getVisibility() == View.VISIBLE) {
                        area = areaListBeen.get(areaView.getValue());
                        areaId = area.getI();
                        areaName = area.getN();
                    }
                    mListener.onSelect(province.getI(), city.getI(), areaId, province.getN(), city.getN(), areaName);
                }
            }
        });
        return builder.create();
    }

    public View onCreateView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_region, null);
        provinceView = (NumberPicker) view.findViewById(R.id.provinceView);
        cityView = (NumberPicker) view.findViewById(R.id.cityView);
        areaView = (NumberPicker) view.findViewById(R.id.areaView);

        // Opens the database, which stays open until onDestroy.
        mRegionDataHelper = new RegionDataHelper(getActivity());
        provinceListBeen = mRegionDataHelper.getProvinceRegionBeans();
        if (getArguments() != null && getArguments().containsKey("provinceId")) {
            int provinceId = getArguments().getInt("provinceId");
            int cityId = getArguments().getInt("cityId");
            int areaId = getArguments().getInt("cityAreaId");
            RegionBean city = mRegionDataHelper.getRegionFromId(cityId);
            RegionBean province = mRegionDataHelper.getRegionFromId(provinceId);

            // Cities are taken as the siblings of the preselected city, found through its parent
            // id rather than from provinceId.
            cityListBeen = mRegionDataHelper.getRegionBeans(city.getP());

            initNumberPickData(cityView, cityListBeen, city.getI());
            initNumberPickData(provinceView, provinceListBeen, province.getI());
            RegionBean cityArea;
            // An area id of 0 or below hides the district picker and leaves its list unloaded; the
            // picker is also hidden when the area has no siblings.
            if (areaId > 0) {
                cityArea = mRegionDataHelper.getRegionFromId(areaId);

                areaListBeen = mRegionDataHelper.getRegionBeans(cityArea.getP());
                if (areaListBeen.size() > 0) {
                    initNumberPickData(areaView, areaListBeen, cityArea.getI());
                } else {
                    areaView.setVisibility(View.INVISIBLE);
                }
            } else {
                areaView.setVisibility(View.INVISIBLE);
            }

        } else {

            // Assumes the first province has at least one city, since get(0) is read from its
            // list.
            cityListBeen = mRegionDataHelper.getRegionBeans(provinceListBeen.get(0).getI());
            areaListBeen = mRegionDataHelper.getRegionBeans(cityListBeen.get(0).getI());
            initNumberPickData(cityView, cityListBeen);
            initNumberPickData(areaView, areaListBeen);
            initNumberPickData(provinceView, provinceListBeen);

        }

        // Listeners are attached only after the initial values are set.
        initView();
        return view;
    }

    private void initView() {
        provinceView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                RegionBean province = provinceListBeen.get(newVal);
                cityListBeen = mRegionDataHelper.getRegionBeans(province.getI());
                initNumberPickData(cityView, cityListBeen);
                // The city picker has just been reset to index 0, so the districts shown are those
                // of the province's first city.
                areaListBeen = mRegionDataHelper.getRegionBeans(cityListBeen.get(0).getI());
                if (areaListBeen.size() > 0) {
                    initNumberPickData(areaView, areaListBeen);
                    areaView.setVisibility(View.VISIBLE);
                } else {
                    areaView.setVisibility(View.INVISIBLE);
                }
            }
        });


        cityView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                RegionBean city = cityListBeen.get(newVal);
                areaListBeen = mRegionDataHelper.getRegionBeans(city.getI());
                if (areaListBeen.size() > 0) {
                    areaView.setVisibility(View.VISIBLE);
                    initNumberPickData(areaView, areaListBeen);
                } else {
                    areaView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * -1 is the region id to select; unless an entry has that id, the picker lands on the first
     * entry.
     */
    private void initNumberPickData(NumberPicker numberPicker, List<RegionBean> beanList) {
        initNumberPickData(numberPicker, beanList, -1);
    }

    /**
     * Example: entries with ids 11, 12 and 13 and a region of 12 give index 1 and a range of 0 to
     * 2. If no id matches, the index stays 0, and if several match, the last one wins.
     */
    private void initNumberPickData(NumberPicker numberPicker, List<RegionBean> beanList, int region) {
        String[] displayValues = new String[beanList.size()];

        int index = 0;
        for (int i = 0; i < beanList.size(); i++) {
            displayValues[i] = beanList.get(i).getN();
            if (beanList.get(i).getI() == region) {
                index = i;
            }
        }
        // Reset the range before swapping displayed values so the picker doesn't index past the new array
        numberPicker.setValue(0);
        numberPicker.setMaxValue(0);
        numberPicker.setDisplayedValues(displayValues);
        numberPicker.setMaxValue(displayValues.length - 1);
        numberPicker.setMinValue(0);
        numberPicker.setValue(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreateView.
        mRegionDataHelper.closeDatabase();
    }
}
