/*
 * Lets the user pick one price range and one brand as a filter and sends them back to the calling
 * screen. onCreate builds two fixed price-range lists and reads a boolean flag and a serialized
 * brand list from the intent. initActivity then binds the brand list and one of the two price
 * lists to two grids. Taps routed to btnClick record the chosen price string and brand model and
 * mark them as the selection in their adapters, and the confirm button packs both into the result
 * intent. Both back paths return RESULT_OK with no data, while confirm returns RESULT_CANCELED
 * carrying the filter extras.
 */
package com.pelsanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanix.adapter.CommodityBrandAdapter;
import com.pelsanix.adapter.ProductPriceSortAdapter;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.CommodityBrandModel;
import com.pelsanix.weiwei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表页筛选页
 */
public class CheckProductListSortActivity extends Activity {

    private AppModel app;
    private GridView shuaixuan_price;
    private ProductPriceSortAdapter adapter;
    /**
     * Price ranges used when categoryTypeFlag is true; the last entry holds a single number rather
     * than a range.
     */
    private List<String> priceRangeList1 = new ArrayList<>();
    /**
     * Wider price ranges used when categoryTypeFlag is false, which is also the value when the
     * intent carries no extras.
     */
    private List<String> priceRangeList2 = new ArrayList<>();
    private List<CommodityBrandModel> commodityBrand;
    private CommodityBrandAdapter infoadapter;
    /**
     * Starts as an empty model so that confirm can call getBrandid even when no brand cell was
     * tapped.
     */
    private CommodityBrandModel brand;
    /**
     * Price text taken from the tag of the tapped price cell; it stays null until a price is
     * tapped.
     */
    private String brandprice;
    private GridView shuaixuan_pinpai;
    private boolean categoryTypeFlag;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_list_sort);
        app = (AppModel) this.getApplication();
        TextView title = (TextView) findViewById(R.id.title_name_txt);
        title.setText(getResources().getString(R.string.txt_screening));

        ImageView backbutton = (ImageView) findViewById(R.id.title_left_btn);
        ImageView rightbutton = (ImageView) findViewById(R.id.title_right_btn);
        rightbutton.setVisibility(View.INVISIBLE);

        brand = new CommodityBrandModel();
        shuaixuan_pinpai = (GridView) findViewById(R.id.shuaixuan_pinpai);
        shuaixuan_price = (GridView) findViewById(R.id.shuaixuan_price);

        priceRangeList1.add("0-10");
        priceRangeList1.add("10-50");
        priceRangeList1.add("50-200");
        priceRangeList1.add("200-500");
        priceRangeList1.add("500-1000");
        priceRangeList1.add("1000");

        priceRangeList2.add("0-200");
        priceRangeList2.add("200-500");
        priceRangeList2.add("500-1000");
        priceRangeList2.add("1000-2000");
        priceRangeList2.add("2000-3000");
        priceRangeList2.add("3000-5000");
        priceRangeList2.add("5000");

        // Without extras, categoryTypeFlag stays false and commodityBrand stays null, and that
        // null list is still passed to the brand adapter.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            categoryTypeFlag = bundle.getBoolean("categoryTypeFlag");
            commodityBrand = (List<CommodityBrandModel>) getIntent()
                    .getSerializableExtra("commodityBrand");
        }
        initActivity();
    }

    private void initActivity() {

        infoadapter = new CommodityBrandAdapter(this, R.id.brand_name, commodityBrand);
        if (shuaixuan_pinpai.getAdapter() == null) {
            shuaixuan_pinpai.setAdapter(infoadapter);
        }

        // The flag only chooses which price list backs the adapter; the adapter is built the same
        // way in both branches.
        if (categoryTypeFlag) {
            adapter = new ProductPriceSortAdapter(this, R.id.price_range_txt, priceRangeList1, false);
            if (shuaixuan_price.getAdapter() == null) {
                shuaixuan_price.setAdapter(adapter);
            }
        } else {
            adapter = new ProductPriceSortAdapter(this, R.id.price_range_txt, priceRangeList2, false);
            if (shuaixuan_price.getAdapter() == null) {
                shuaixuan_price.setAdapter(adapter);
            }
        }

    }

    public void btnClick(View view) {

        switch (view.getId()) {
            case R.id.title_left_bt:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.chose_brand_price:
                // Each price cell carries its range text as its tag; that text becomes the
                // adapter's selection and the grid is redrawn.
                brandprice = (String) view.getTag();
                adapter.setSelection(brandprice);
                adapter.notifyDataSetChanged();
                break;
            case R.id.chose_brand_name:
                // Brand cells carry their CommodityBrandModel as the tag, but the brand adapter's
                // selection is keyed by brand name.
                brand = (CommodityBrandModel) view.getTag();
                infoadapter.setSelection(brand.getBrandname());
                infoadapter.notifyDataSetChanged();
                break;

            case R.id.shuaixuan_sure:
                Intent intent = new Intent();
                // A missing or empty price sends an empty pricerangge; in both branches the brand
                // id of the current brand model is sent.
                if (!(null == brandprice || brandprice.equals(""))) {
                    // Keeps the text before the first 元, so a tag like 50-200元 yields 50-200; a
                    // tag without 元 passes through whole.
                    String priceRange = brandprice.split("元")[0];
                    intent.putExtra("pricerangge", priceRange);
                    intent.putExtra("brandid", brand.getBrandid());
                } else {
                    intent.putExtra("pricerangge", "");
                    intent.putExtra("brandid", brand.getBrandid());
                }
                // The filter data travels with RESULT_CANCELED, while both back paths use
                // RESULT_OK, so the caller has to distinguish the outcomes by result code.
                setResult(RESULT_CANCELED, intent);

                // No break follows, so control falls into default, which only breaks.
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled like the title back button, so the caller sees the same RESULT_OK without data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
