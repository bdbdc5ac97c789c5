/*
 * Shows the poems of one classification, fetched from a server, under a header image and name
 * taken from the first entry of MainFragment's static classification list. onCreate clears
 * list_poem and posts the request. The success callback keeps the JSON array text, queryListOfpoem
 * flattens each poem into twelve slots of list_poem, and showpoem rebuilds the static
 * list_qianjiashi and binds PoetryitemAdapter, whose row clicks open HotsceneitemActivity with
 * that poem's fields. A static flag is shared by the grade dialog in showdialog and by the favour
 * icons of the high and middle adapters, which read data_high and data_middle filled from the
 * sample rows of getData. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.obdedex.shici;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.lzy.okhttputils.callback.StringCallback;
import com.obdedex.shici.UserView.ListViewForScrollView;
import com.obdedex.shici.adapter.Qianjiashi;
import com.obdedex.shici.fragment.MainFragment;
import com.obdedex.shici.net.AppContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list, dialog and adapter state for the screen. The three inner adapters read the
 * activity's fields directly rather than owning their data, so reassigning one of those fields
 * changes what an adapter shows on its next getCount or getView.
 */
public class PoetryActivity extends FragmentActivity {
    TextView tv_title;
    ListViewForScrollView listview;
    ImageView im_back;
    /**
     * Row maps for the primary, middle and high lists, each filled from getData by showprimary,
     * showmiddle and showhigh. data_high and data_middle back getCount and getView of
     * HighitemAdapter and MiddleitemAdapter, so each must be set before its adapter is asked for
     * rows.
     */
    private List<Map<String,Object>> data_primary;
    private List<Map<String,Object>> data_middle;
    private List<Map<String,Object>> data_high;

    TextView tv_cityname,tv_cityCoverPoem;
    ImageView im_showcurrentcity;
    /**
     * Flat list of poem fields, twelve entries per poem in the order title, author, period, site,
     * location, category, subjectGroup, VideoID, level, id, friendCircleID, content; poem i
     * occupies indexes i*12 to i*12+11.
     */
    ArrayList list_poem=new ArrayList();
   /**
    * Static, so it outlives this activity instance; showpoem replaces it with a new list on each
    * load, and both the list adapter and the row click handler index into it by list position.
    */
   static List<Qianjiashi> list_qianjiashi=new ArrayList(); ;
    private Qianjiashi qianjiashi;
    public View inflater;
    /**
     * Created once in onCreate with the action sheet style and reused by every showdialog call,
     * which only swaps its content view.
     */
    public Dialog dialog;
    private Matrix matrix = new Matrix();

    Animation animation;
    String cityCoverPoem;
    Intent intent;
    int bmWidth;
    private Bitmap cursor;
    int offSet;
    int currentItem;
    int index;
    public TextView tv_one_top,tv_one_bottom,tv_two_top,tv_two_bottom,tv_three_top,tv_three_bottom,tv_four_top,tv_four_bottom,tv_five_top,tv_five_bottom,tv_six_top,tv_six_bottom;
    int translant = 1;
    public LinearLayout linear;
    String title,title2;

    /**
     * Raw JSON array text from the server reply, kept between the success callback and
     * queryListOfpoem, which parses it.
     */
    String listofPoem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poetry);
        im_back= (ImageView) findViewById(R.id.im_back);
        tv_cityname= (TextView) findViewById(R.id.tv_cityname);
        tv_cityCoverPoem= (TextView) findViewById(R.id.tv_cityCoverPoem);
        listview= (ListViewForScrollView) findViewById(R.id.list);
        listview.setFocusable(false);

        intent=getIntent();
        index=intent.getIntExtra("index",0);
        // Clearing before the request matters because queryListOfpoem inserts at absolute indexes
        // i*12+k, which line up with plain appends only when the list starts empty.
        list_poem.clear();
        // Asynchronous: the list is bound later, in the success callback, not before onCreate
        // returns.
        GetPoemListByRegionID();
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        intent=getIntent();
        title=intent.getStringExtra("title");
        title2=intent.getStringExtra("title2");
        Log.e("city",title+" "+title2);
        cityCoverPoem="江南佳丽地  金陵帝王州";
        im_showcurrentcity= (ImageView) findViewById(R.id.im_showcurrentcity);
        // Loads the header picture named by the image id of the first classification entry. This
        // and the name set below need MainFragment's static list to hold at least one entry,
        // otherwise get(0) throws IndexOutOfBoundsException. Tagging with this lets onDestroy
        // cancel the download.
        OkHttpUtils
                .get("https://storage.example/cityOrProvincePicture/mingrenguju/" + MainFragment.list_ListOfClassification_qianjiashi.get(0).getImageId() + ".jpg")
                .tag(this)
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, Call call, Response response) {
                        im_showcurrentcity.setImageBitmap(bitmap);
                    }
                });
        tv_cityname.setText(MainFragment.list_ListOfClassification_qianjiashi.get(0).getName().toString());
        tv_cityCoverPoem.setText("视频专辑");

        // Shows the forced-logout notice only if the launching intent carried a non-empty
        // MessageContent extra.
        offline();
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

    }



    /**
     * Asks the server for all poems in one classification. The JSON body goes as the SCOBJ form
     * field next to the CTAG field, and the reply is expected to be an object whose listofPoem
     * member holds a JSON array as text.
     */
    public void GetPoemListByRegionID()  {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type","GetPoemByClassification");
            jsonObject.put("classification","千家诗");

       OkHttpUtils.post(AppContent.url)
                .tag(this)
                .params("CTAG", "settings.Poem")
                .params("SCOBJ",jsonObject.toString()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(s);
                            // A reply without listofPoem is ignored, leaving the list unbound. A
                            // reply that is not valid JSON, or a malformed array inside it, is
                            // only logged by the catch below.
                            if (jsonObject1.has("listofPoem")) {
                                listofPoem=jsonObject1.optString("listofPoem");
                                queryListOfpoem();
                            }}
                        catch (JSONException e)
                            { e.printStackTrace(); }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The toast is skipped once the activity is finishing, so a late failure
                        // does not post a message from a closing screen.
                        if (!isFinishing()) {
                            Toast.makeText(PoetryActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }
    /**
     * Walks the array and appends twelve strings per poem, writing an empty string for each
     * missing key so every poem keeps exactly twelve slots. For example, the second poem (i=1)
     * writes its title at index 12 and its content at index 23. Any element that is not an object
     * makes getJSONObject throw JSONException, which stops the loop before showpoem runs.
     */
    public void queryListOfpoem() throws JSONException
    {
        JSONArray jsonArray =new JSONArray(listofPoem);
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // add(index, value) inserts rather than replaces; with a list that started empty, each
            // index equals the current size, so every call acts as an append.
            if(jsonObject.has("title")){list_poem.add(i*12,jsonObject.getString("title"));}else {list_poem.add(i*12,"");}
            if(jsonObject.has("author")){list_poem.add(i*12+1,jsonObject.getString("author"));}else {list_poem.add(i*12+1,"");}
            if(jsonObject.has("period")){list_poem.add(i*12+2,jsonObject.getString("period"));}else {list_poem.add(i*12+2,"");}
            if(jsonObject.has("site")){list_poem.add(i*12+3,jsonObject.getString("site"));}else {list_poem.add(i*12+3,"");}
            if(jsonObject.has("location")){list_poem.add(i*12+4,jsonObject.getString("location"));}else {list_poem.add(i*12+4,"");}
            if(jsonObject.has("category")){list_poem.add(i*12+5,jsonObject.getString("category"));}else {list_poem.add(i*12+5,"");}
            if(jsonObject.has("subjectGroup")){list_poem.add(i*12+6,jsonObject.getString("subjectGroup"));}else {list_poem.add(i*12+6,"");}
            if(jsonObject.has("VideoID")){list_poem.add(i*12+7,jsonObject.getString("VideoID"));}else {list_poem.add(i*12+7,"");}
            if(jsonObject.has("level")){list_poem.add(i*12+8,jsonObject.getString("level"));}else {list_poem.add(i*12+8,"");}
            if(jsonObject.has("id")){list_poem.add(i*12+9,jsonObject.getString("id"));}else {list_poem.add(i*12+9,"");}
            if(jsonObject.has("friendCircleID")){list_poem.add(i*12+10,jsonObject.getString("friendCircleID"));}else {list_poem.add(i*12+10,"");}
            if(jsonObject.has("content")){list_poem.add(i*12+11,jsonObject.getString("content"));}else {list_poem.add(i*12+11,"");}

        }
            showpoem();
    }
    /**
     * Rebuilds list_qianjiashi from list_poem by reading each twelve-slot block back in the same
     * order, then binds a new PoetryitemAdapter and a click handler. Integer division drops a
     * trailing partial block, so 25 entries give two poems.
     */
    public void showpoem(){
        list_qianjiashi=new ArrayList<Qianjiashi>();
        for(int i=0;i<list_poem.size()/12;i++) {
            // The id slot goes through Integer.parseInt, so a poem whose id was missing (stored as
            // an empty string) or is not a whole number throws NumberFormatException here, and no
            // adapter is set.
            qianjiashi = new Qianjiashi(list_poem.get(i*12).toString(),list_poem.get(i*12+1).toString(),list_poem.get(i*12+2).toString(),list_poem.get(i*12+3).toString(),list_poem.get(i*12+4).toString(),list_poem.get(i*12+5).toString(),
                    list_poem.get(i*12+6).toString(),list_poem.get(i*12+7).toString(),list_poem.get(i*12+8).toString(),Integer.parseInt(list_poem.get(i*12+9).toString()),list_poem.get(i*12+10).toString(),list_poem.get(i*12+11).toString());
            list_qianjiashi.add(qianjiashi);
        }
        PoetryitemAdapter adapter = new PoetryitemAdapter(this);
        listview.setAdapter(adapter);
        // Each click looks up the poem by its list position and passes its title, period, author,
        // content (as the poem extra) and VideoID to HotsceneitemActivity.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(PoetryActivity.this,HotsceneitemActivity.class);
                intent.putExtra("title",list_qianjiashi.get(position).getTitle());
                intent.putExtra("period",list_qianjiashi.get(position).getPeriod());
                intent.putExtra("author",list_qianjiashi.get(position).getAuthor());
                intent.putExtra("poem",list_qianjiashi.get(position).getContent());
                intent.putExtra("VideoID",list_qianjiashi.get(position).getVideoID());
                startActivity(intent);
            }
        });}


    /**
     * Returning true makes the menu inflated from R.menu.menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)  {
        // 加载menu文件到布局
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Grade labels turned into row maps by the three get...Grade methods; showdialog clears it on
     * each call.
     */
    ArrayList lists_grade=new ArrayList();
    /**
     * Static and shared. showdialog reads it to pick the label set (1 primary, 2 middle, 3 high;
     * any other value leaves the layout's own texts and visibility). The favour icons in
     * HighitemAdapter and MiddleitemAdapter flip it between 0 and 1, so a favour click changes
     * what the next dialog shows.
     */
    public static int flag=0;
    public View v8,v9,v10,v11,v12,v13;
    /**
     * Inflates a fresh dialog2 layout on each call, fills it according to flag, and shows it
     * inside the shared dialog.
     */
    public void showdialog(){
        lists_grade.clear();
        inflater = LayoutInflater.from(this)
                .inflate(R.layout.dialog2, null);
        tv_one_top = (TextView) inflater.findViewById(R.id.tv_one_top);
        tv_one_bottom = (TextView) inflater.findViewById(R.id.tv_one_bottom);
        tv_two_top = (TextView) inflater.findViewById(R.id.tv_two_top);
        tv_two_bottom= (TextView) inflater.findViewById(R.id.tv_two_bottom);
        tv_three_top = (TextView) inflater.findViewById(R.id.tv_three_top);
        tv_three_bottom = (TextView) inflater.findViewById(R.id.tv_three_bottom);
        tv_four_top = (TextView) inflater.findViewById(R.id.tv_four_top);
        tv_four_bottom = (TextView) inflater.findViewById(R.id.tv_four_bottom);
        tv_five_top = (TextView) inflater.findViewById(R.id.tv_five_top);
        tv_five_bottom= (TextView) inflater.findViewById(R.id.tv_five_bottom);
        tv_six_top = (TextView) inflater.findViewById(R.id.tv_six_top);
        tv_six_bottom = (TextView) inflater.findViewById(R.id.tv_six_bottom);
        v8= inflater.findViewById(R.id.v8);
        v9= inflater.findViewById(R.id.v9);
        v10= inflater.findViewById(R.id.v10);
        v11= inflater.findViewById(R.id.v11);
        v12= inflater.findViewById(R.id.v12);
        v13= inflater.findViewById(R.id.v13);
        linear = (LinearLayout) inflater.findViewById(R.id.linear);
        // Level 1 shows all six label rows and the views v8 to v13. Levels 2 and 3 hide rows four
        // to six and those views, leaving three rows with their own texts.
        if (flag == 1) {
            tv_one_top.setText(R.string.primaryone_top);
            tv_one_bottom.setText(R.string.primaryone_bottom);
            tv_two_top.setText(R.string.primarytwo_top);
            tv_two_bottom.setText(R.string.primarytwo_bottom);
            tv_three_top.setText(R.string.primarythree_top);
            tv_three_bottom.setText(R.string.primarythree_bottom);
            tv_four_top.setText(R.string.primaryfour_top);
            tv_four_bottom.setText(R.string.primaryfour_bottom);
            tv_five_top.setText(R.string.primaryfive_top);
            tv_five_bottom.setText(R.string.primaryfive_bottom);
            tv_six_top.setText(R.string.primarysix_top);
            tv_six_bottom.setText(R.string.primarysix_bottom);
            tv_four_top.setVisibility(View.VISIBLE);
            tv_four_bottom.setVisibility(View.VISIBLE);
            tv_five_top.setVisibility(View.VISIBLE);
            tv_five_bottom.setVisibility(View.VISIBLE);
            tv_six_top.setVisibility(View.VISIBLE);
            tv_six_bottom.setVisibility(View.VISIBLE);
            v8.setVisibility(View.VISIBLE);
            v9.setVisibility(View.VISIBLE);
            v10.setVisibility(View.VISIBLE);
            v11.setVisibility(View.VISIBLE);
            v12.setVisibility(View.VISIBLE);
            v13.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            tv_four_top.setVisibility(View.GONE);
            tv_four_bottom.setVisibility(View.GONE);
            tv_five_top.setVisibility(View.GONE);
            tv_five_bottom.setVisibility(View.GONE);
            tv_six_top.setVisibility(View.GONE);
            tv_six_bottom.setVisibility(View.GONE);
            tv_one_top.setText(R.string.middleone_top);
            tv_one_bottom.setText(R.string.middleone_bottom);
            tv_two_top.setText(R.string.middletwo_top);
            tv_two_bottom.setText(R.string.middletwo_bottom);
            tv_three_top.setText(R.string.middlethree_top);
            tv_three_bottom.setText(R.string.middlethree_bottom);
            v8.setVisibility(View.GONE);
            v9.setVisibility(View.GONE);
            v10.setVisibility(View.GONE);
            v11.setVisibility(View.GONE);
            v12.setVisibility(View.GONE);
            v13.setVisibility(View.GONE);
        } else if (flag == 3) {
            tv_four_top.setVisibility(View.GONE);
            tv_four_bottom.setVisibility(View.GONE);
            tv_five_top.setVisibility(View.GONE);
            tv_five_bottom.setVisibility(View.GONE);
            tv_six_top.setVisibility(View.GONE);
            tv_six_bottom.setVisibility(View.GONE);
            tv_one_top.setText(R.string.highone_top);
            tv_one_bottom.setText(R.string.highone_bottom);
            tv_two_top.setText(R.string.hightwo_top);
            tv_two_bottom.setText(R.string.hightwo_bottom);
            tv_three_top.setText(R.string.highthree_top);
            tv_three_bottom.setText(R.string.highthree_bottom);
            v8.setVisibility(View.GONE);
            v9.setVisibility(View.GONE);
            v10.setVisibility(View.GONE);
            v11.setVisibility(View.GONE);
            v12.setVisibility(View.GONE);
            v13.setVisibility(View.GONE);
        }
        // The window is pinned to the top at full width and a height of 360 pixels; with TOP
        // gravity, lp.y = 700 shifts it 700 pixels down from the top edge.
        dialog.setContentView(inflater);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 360);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 700;
        dialogWindow.setAttributes(lp);
        dialog.show();

    }
    /**
     * Wraps each lists_grade entry, in order, as a map with the single key grade; an empty
     * lists_grade gives an empty list. getmiddleGrade and gethighGrade build the same result from
     * the same field.
     */
    public List<Map<String ,Object>> getprimaryGrade(){
        List<Map<String ,Object>> list = new ArrayList<Map<String ,Object>>();
        for(int i = 0; i < lists_grade.size(); i++){
            Map<String ,Object> map = new HashMap<String, Object>();
            map.put("grade", lists_grade.get(i).toString());
            list.add(map);
        }
        return list;
    }
    public List<Map<String ,Object>> getmiddleGrade(){
        List<Map<String ,Object>> list = new ArrayList<Map<String ,Object>>();
        for(int i = 0; i < lists_grade.size(); i++){
            Map<String ,Object> map = new HashMap<String, Object>();
            map.put("grade", lists_grade.get(i).toString());
            list.add(map);
        }
        return list;
    }
    public List<Map<String ,Object>> gethighGrade(){
        List<Map<String ,Object>> list = new ArrayList<Map<String ,Object>>();
        for(int i = 0; i < lists_grade.size(); i++){
            Map<String ,Object> map = new HashMap<String, Object>();
            map.put("grade", lists_grade.get(i).toString());
            list.add(map);
        }
        return list;
    }

    /**
     * Stores a fresh copy of the sample rows from getData in data_primary.
     */
    public void showprimary(){
        // 新建适配器

        data_primary=getData();
        PoetryitemAdapter mAdapter = new PoetryitemAdapter(this);

    }
    /**
     * Fills data_middle, the field MiddleitemAdapter counts and binds from, with a fresh copy of
     * the sample rows.
     */
    public void showmiddle(){
        // 新建适配器
        data_middle=getData();
        MiddleitemAdapter mAdapter = new MiddleitemAdapter(this);

    }
    /**
     * Fills data_high, the field HighitemAdapter counts and binds from, with a fresh copy of the
     * sample rows.
     */
    public void showhigh(){
        // 新建适配器
        data_high=getData();
        HighitemAdapter mAdapter = new HighitemAdapter(this);

    }


    /**
     * Builds four separate but identical sample rows, each a map with title, author, content and
     * favour. favour holds a drawable id as an Integer, which the high and middle adapters cast
     * back when binding, so any other type there would throw ClassCastException. Each call returns
     * new maps, so the three data fields never share row objects.
     */
    public List<Map<String,Object>> getData() {
        List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
         Map<String,Object> map;

        map=new HashMap<String,Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content","岱宗夫如何？齐鲁青未了。\n"+
                "造化钟神秀，阴阳割昏晓。\n"+
                "荡胸生曾云，决眦入归鸟。\n"+
                "会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);
        map=new HashMap<String,Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content","岱宗夫如何？齐鲁青未了。\n"+
                "造化钟神秀，阴阳割昏晓。\n"+
                "荡胸生曾云，决眦入归鸟。\n"+
                "会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);
         map=new HashMap<String,Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content","岱宗夫如何？齐鲁青未了。\n"+
                "造化钟神秀，阴阳割昏晓。\n"+
                "荡胸生曾云，决眦入归鸟。\n"+
                "会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);
           map=new HashMap<String,Object>();
        map.put("title", "《望岳》");
        map.put("author", "唐·杜甫");
        map.put("content","岱宗夫如何？齐鲁青未了。\n"+
                "造化钟神秀，阴阳割昏晓。\n"+
                "荡胸生曾云，决眦入归鸟。\n"+
                "会当凌绝顶，一览众山小。");
        map.put("favour",R.mipmap.favourite);
        list.add(map);
        return list;
    }


    /**
     * Binds data_high rows to poetry_item views; getItem returns the position itself rather than
     * the row map.
     */
    public class HighitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private HighitemAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }
        /**
         * data_high must already be set by showhigh, since the count is read straight from it.
         */
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data_high.size();
        }
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }
        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }
        //Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view holder pattern: a new row inflates the layout and caches its four
            // child views in a holder stored as the view's tag, while a recycled row reads the
            // holder back instead of calling findViewById again.
            ViewHolder holder;
            //如果缓存convertView为空，则需要创建View
            if(convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.poetry_item, null);
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView)convertView.findViewById(R.id.tv_author);
                holder.tv_content= (TextView)convertView.findViewById(R.id.tv_content);
                holder.im_favour= (ImageView) convertView.findViewById(R.id.im_favour);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            //将数据一一添加到自定义的布局中
            holder.tv_title.setText((String)data_high.get(position).get("title"));
            holder.tv_author.setText((String)data_high.get(position).get("author"));
            holder.tv_content.setText((String)data_high.get(position).get("content"));
            // The icon comes from the row map on every bind, so a recycled view shows the stored
            // icon of the row it now displays. Toggling below never writes back to the map, so a
            // toggled icon reverts once its view is rebound.
            holder.im_favour.setImageResource((Integer) data_high.get(position).get("favour"));
            final ViewHolder th=holder;
            // The listener is set again on every bind so that it captures the holder of the row
            // currently shown in this view.
            holder.im_favour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles on the static flag rather than per-row state: 1 shows favourite and
                    // sets 0, 0 shows favourite_2 and sets 1, and any other value, such as 2 or 3
                    // left by the grade dialog, does nothing. Both branches play the same pop, a
                    // scale from 0.5 to 1.4 about the icon's centre over 250 ms.
                    if(flag==1){
                        th.im_favour.setImageResource(R.mipmap.favourite);
                        flag=0;
                        ScaleAnimation scale=new ScaleAnimation(0.5f, 1.4f, 0.5f,1.4f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);
                        th.im_favour.startAnimation(scale);
                    }else if(flag==0){
                        th.im_favour.setImageResource(R.mipmap.favourite_2);
                        flag=1;
                        ScaleAnimation scale=new ScaleAnimation(0.5f, 1.4f, 0.5f,1.4f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);
                        th.im_favour.startAnimation(scale);
                    }
                }
            });
            //返回convertView
            return convertView;
        }
        /**
         * Caches a row's child views so getView looks them up only once per inflated row.
         */
        class ViewHolder {
            private TextView tv_title,tv_author,tv_content;
            private ImageView im_favour;
        }
    }
    /**
     * Same binding and favour toggle as HighitemAdapter, reading data_middle instead, so
     * showmiddle must have set that field first.
     */
    public class MiddleitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private MiddleitemAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return data_middle.size();
        }
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }
        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }
        //Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //如果缓存convertView为空，则需要创建View
            if(convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.poetry_item, null);
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView)convertView.findViewById(R.id.tv_author);
                holder.tv_content= (TextView)convertView.findViewById(R.id.tv_content);
                holder.im_favour= (ImageView) convertView.findViewById(R.id.im_favour);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            //将数据一一添加到自定义的布局中
            holder.tv_title.setText((String)data_middle.get(position).get("title"));
            holder.tv_author.setText((String)data_middle.get(position).get("author"));
            holder.tv_content.setText((String)data_middle.get(position).get("content"));
            holder.im_favour.setImageResource((Integer) data_middle.get(position).get("favour"));
            final ViewHolder th=holder;
            holder.im_favour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the same static flag as HighitemAdapter, so a click in either list
                    // affects the other list's next toggle and the grade dialog.
                    if(flag==1){
                        th.im_favour.setImageResource(R.mipmap.favourite);
                        flag=0;
                        ScaleAnimation scale=new ScaleAnimation(0.5f, 1.4f, 0.5f,1.4f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);
                        th.im_favour.startAnimation(scale);
                    }else if(flag==0){
                        th.im_favour.setImageResource(R.mipmap.favourite_2);
                        flag=1;
                        ScaleAnimation scale=new ScaleAnimation(0.5f, 1.4f, 0.5f,1.4f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);
                        th.im_favour.startAnimation(scale);
                    }
                }
            });
            //返回convertView
            return convertView;
        }
        class ViewHolder {
            private TextView tv_title,tv_author,tv_content;
            private ImageView im_favour;
        }
    }
    /**
     * Binds the static list_qianjiashi to qianjiashi_item rows. It reads that field on every call,
     * so the count and rows follow whatever list the field currently holds.
     */
    public class PoetryitemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private PoetryitemAdapter(Context context) {
            //根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return list_qianjiashi.size();
        }
        @Override
        public Object getItem(int position) {
            // Get the data item associated with the specified position in the data set.
            //获取数据集中与指定索引对应的数据项
            return position;
        }
        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }
        //Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            //如果缓存convertView为空，则需要创建View
            if(convertView == null) {
                holder = new ViewHolder();
                //根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.qianjiashi_item, null);
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_author = (TextView)convertView.findViewById(R.id.tv_author);
                holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
                holder.im_play= (ImageView) convertView.findViewById(R.id.im_play);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            //将数据一一添加到自定义的布局中
            holder.im_play.setImageResource(R.mipmap.pause1);
            holder.tv_title.setText("视频"+list_qianjiashi.get(position).getTitle());
            holder.tv_author.setText(list_qianjiashi.get(position).getPeriod()+" · "+list_qianjiashi.get(position).getAuthor());
            holder.tv_content.setText(list_qianjiashi.get(position).getContent());
            //返回convertView
            return convertView;
        }
        class ViewHolder {
            private TextView tv_title,tv_author,tv_content;
            private ImageView im_play;
        }
    }


    /**
     * 判断是否已经下线，如果已经下线，弹出下线对话框
     */
    public void offline() {
        // Only a present, non-empty MessageContent extra shows the notice. The button's listener
        // is empty, so pressing it just dismisses the dialog and the activity stays open.
        String str = getIntent().getStringExtra("MessageContent");
        if (str != null) {
            if (!str.equals("")) {
                new AlertDialog.Builder(this)
                        .setTitle("您的账号在其他地方登录，被迫下线，请重新登录")
                        .setNegativeButton("确定",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, the header image download and the poem
        // list post, before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }


    private enum CollapsingToolbarLayoutState {
        EXPANDED,COLLAPSED,INTERNEDIATE
    }

}
