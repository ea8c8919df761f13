/*
 * Supplies the pager with one image-list fragment per tab and keeps each list's contents and
 * selected item in step with the scene records it is given. getItem builds a fragment for a tab
 * once, caches it under the tab title, and then reuses it, filling its data only while its load
 * count is below one. Each fragment's list comes from getDataImageTab, which picks custom,
 * default, people or background entries, clears the lock on names listed in listUnLock, and can
 * add a delete entry. setSelecteds and toggleFragments walk every tab, reach the fragments through
 * getItem, and push selections to their adapters or to the activity. Tabs with negative tips are
 * colour tabs: they are renamed "color" plus their position, and that new name is also their cache
 * key.
 */
package com.lorvotor.pastel.monster.doll.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvotor.pastel.monster.doll.model.SceneRecord;
import com.lorvotor.pastel.monster.doll.model.TabInfo;
import app.util.ImageUtil;
import app.util.NumericStringComparator;
import app.util.ToastHolder;

import com.lorvotor.pastel.monster.doll.app.BaseApplication;
import com.lorvotor.pastel.monster.doll.gson.DataNode;
import com.lorvotor.pastel.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewBgFragment;
import com.lorvotor.pastel.monster.doll.ui.fragment.ImageViewFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Set once from list.size() in the constructor, so tabs added to or removed from list later do
     * not change the page count.
     */
    private int count = 0;
    private Context context;
    private ArrayList<SceneRecord> listIvInfo = new ArrayList<>();
    /**
     * Fragment cache keyed by tab title, or by "color"+position for colour tabs; each key is built
     * once and then reused.
     */
    private HashMap<String, ImageViewFragment> listHash = new HashMap<>();
    private Boolean isToggle = false;
    private ArrayList<TabInfo> list;
    private ArrayList<String> listUnLock;
    private RecycleAdapter.OnItemClickListener onItemClick;
    private String iconPath;
    /**
     * Static, so it holds the listener of the most recently constructed adapter.
     */
    public static RecycleAdapter.OnItemClickListener onItemClickTemp;
    private ImageViewBgFragment bgFragment;
    public ViewPageAdapter(FragmentManager fm, RecycleAdapter.OnItemClickListener onItemClick, Context context, ArrayList<TabInfo> list) {
        super(fm);
        // 优先使用外部存储目录，不可用时使用内部目录
        this.iconPath = (context.getExternalFilesDir(null) == null ? context.getFilesDir().getPath()
                : context.getExternalFilesDir(null).getPath()) + "/icon/";
        this.context = context;
        this.list = list;
        this.count = list.size();
        this.onItemClick = onItemClick;
        this.onItemClickTemp = onItemClick;
    }

    /**
     * Does nothing until setListUnLock has supplied a list; names added here only affect lists
     * built by later getDataImageTab calls.
     */
    public void addUnLock(String str){
        if (listUnLock != null)
            listUnLock.add(str);
    }

    @Override
    public Fragment getItem(int position) {
        ImageViewFragment imageViewFragment = null;
        String title = list.get(position).getTitle();
        // A colour tab at position 3 becomes "color3", so its cache key and getIsColor both depend
        // on this rename.
        if (list.get(position).getTips() < 0) {
            title = ("color" + position);
            list.get(position).setTitle(title);
        }
        if (listHash.containsKey(title)) {
            ImageViewFragment f = listHash.get(title);
            // A cached fragment is refilled only while its load count is below one, so lists that
            // are already loaded are not rebuilt on every getItem call.
            if (f.getLoadCount() < 1) {// 防止重复加载
                if (f instanceof ImageViewBgFragment) {
                    ((ImageViewBgFragment) f).dataList = getDataImageTab(list.get(position));
                    ((ImageViewBgFragment) f).adapter.setLoadImageList(((ImageViewBgFragment) f).dataList);
                } else {
                    ArrayList<DataNode> data = getDataImageTab(list.get(position));
                    f.setDataList(data);
                }
            }
            // Reuses the single ToastHolder toast, creating it on first use, and puts the
            // fragment's load count in its text.
            String mess = "ss: " + f.getLoadCount();
            Toast toast = ToastHolder.toast;
            if (toast == null) {
                ToastHolder.toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
            } else {
                toast.setText(mess);
            }
            imageViewFragment = f;
        } else {
             if (list.get(position).getTips() == 0) { //0号位是 背景图片 是特殊的
                // Tips 0 marks the background tab; its fragment is also kept in bgFragment for
                // addBgData.
                bgFragment = (ImageViewBgFragment) (imageViewFragment = new ImageViewBgFragment
                        (context, onItemClick, getDataImageTab(list.get(position)), 1,position));
            } else if (list.get(position).getTips() > 0) {
                imageViewFragment = new ImageViewFragment(context, onItemClick, getDataImageTab(list.get(position)), 1,position);
            } else {
                // Colour tabs take their nodes straight from the data manager by the tab's next
                // URL and use mode 2; the other tabs use mode 1.
                ArrayList<DataNode> colorNodes = BaseApplication.dataManager.getListByUrl(list.get(position).getNextUrl());
                imageViewFragment = new ImageViewFragment(context, onItemClick, colorNodes, 2,position);
            }
            // The cache entry must exist before setFragmentSelete runs, because that method calls
            // getItem for the same position; it then takes the cached branch instead of building a
            // second fragment.
            listHash.put(title, imageViewFragment);
            setFragmentSelete(position,imageViewFragment);
        }
        if(list.get(position).getTips() < 0){//notify颜色的图标选中
            notifySelected(position);
        }
        return imageViewFragment;
    }
    /**
     * Finds the first scene record whose sencePos equals the fragment's, and selects that record's
     * filename in the fragment's list; with no matching record the index stays -1, which clears
     * the selection.
     */
    private void notifySelected(int position){
        ImageViewFragment imageViewFragment = listHash.get(list.get(position).getTitle());
        if (imageViewFragment == null || listIvInfo == null)return;
        int index = -1;
        for (int i=0;i<listIvInfo.size();i++){
            if(listIvInfo.get(i).sencePos == imageViewFragment.getSencePos()){
                index = imageViewFragment.indexOfFilename(listIvInfo.get(i).Filename);
                break;
            }
        }
        imageViewFragment.getAdapter().setSelect(index);
    }
    /**
     * Rebuilds the people entries for tab 0 and swaps them into that fragment's existing data
     * list, so the adapter keeps the same list object.
     */
    public void flushPs(){
        if(context == null){return;}
        // 重新装载people
        ArrayList<DataNode> peopleList = getAddedPeopleList(list.get(0),context);
        ImageViewFragment imageViewFragment = (ImageViewFragment)getItem(0);
        imageViewFragment.dataList.clear();
        imageViewFragment.dataList.addAll(peopleList);
        imageViewFragment.refresh();
    }
    /**
     * 背景图片集合
     */
    private ArrayList<DataNode> getAddedBgList(TabInfo tabInfo) {
        // One node per file in the background directory, each with the file path as both log and
        // icon and "addBg" as next URL; the directory is created first so an empty folder yields
        // an empty list.
        ArrayList<DataNode> list1 = new ArrayList<>();
        String bgDirPath = ImageUtil.getBgDirPath(context);
        if (!new File(bgDirPath).exists()) {
            new File(bgDirPath).mkdirs();
        }
        File[] files=new File(bgDirPath).listFiles();
        if (files != null && files.length>0) {
            for (int i = 0; i < files.length; i++) {
                DataNode dataNode=getDataNode(tabInfo);
                dataNode.setLog(files[i].getPath());
                dataNode.setIcon(files[i].getPath());
                dataNode.setType(1);
                dataNode.setNextUrl("addBg");
                list1.add(dataNode);

            }
        }
        return list1;
    }
/**
 * 人物添加的添加人物头像的集合 ，并将自定义的人物添加进来
 */
public static ArrayList<DataNode> getAddedPeopleList(TabInfo tabInfo, Context context) {
    ArrayList<DataNode> list1 = new ArrayList<>();
    DataNode dataNode=getDataNode(tabInfo);
    dataNode.setLog("icon/add_ps.png");
    dataNode.setIcon("icon/add_ps.png");
    dataNode.setType(1);
    dataNode.setNextUrl("addPeople");
    dataNode.setPs(true);
    list1.add(dataNode);
    String[] data = iniSourse(context);
    if (data != null && data.length>0) {
        for (int i = 0; i < data.length; i++) {
            DataNode dataNode2 = getDataNode(tabInfo);
            dataNode2.setLog(data[i]);
            dataNode2.setIcon(data[i]);
            dataNode2.setType(1);
            dataNode2.setNextUrl("addPeople");
            dataNode2.setPs(true);
            list1.add(dataNode2);
        }
    }
    return list1;
}
    /**
     * Copies the tab's next URL, edit, tips and delete flags into a new node; its type is 2 for
     * colour tabs (tips below zero) and 1 otherwise.
     */
    private static DataNode getDataNode(TabInfo tabInfo) {
        DataNode dataNode=new DataNode();
        dataNode.setNextUrl(tabInfo.getNextUrl());
        dataNode.setEdit(tabInfo.getEdit());
        dataNode.setTips(tabInfo.getTips());
        dataNode.setDeleteAdd(tabInfo.getDelete());
        dataNode.setType(tabInfo.getTips()<0?2:1);
        return dataNode;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged makes the pager rebuild all pages
        // and not keep them in place.
        return POSITION_NONE;
    }

    private ArrayList<DataNode> getDataImageTab(TabInfo info){


        ArrayList<DataNode> list1 =new ArrayList<>();
        // For the background tab, the list starts with the add-folder entry.
        if(info.getTips() == 0){
            DataNode dataNode=getDataNode(info);
            dataNode.setType(1);
            dataNode.setLog("icon/f_add_dir.png");
            dataNode.setIcon("my_wp_add1");
            list1.add(dataNode);
        }
            // The people tab returns here, so the unlock, delete-button and background steps below
            // never apply to it.
            if (info.getTitle().equals("people")) { // people 显示自己有的 类别和 添加按钮而已
                return getAddedPeopleList(info,context);
            } else {
                if (BaseApplication.dataManager.isCustomTab(info))//如果自定义tab，就把它当成默认一样是解析的
                    list1.addAll(BaseApplication.dataManager.getCustomList(info));
                else
                    list1.addAll(BaseApplication.dataManager.getDefaultList(info));
            }
            // Entries whose log name is in listUnLock are unlocked; the others keep the lock state
            // the data manager gave them.
            for(int i = 0 ; i < list1.size() ;i++){
                if(listUnLock != null && listUnLock.contains( list1.get(i).getLog() ) ){
                    list1.get(i).setLock(false);
                }
            }
            if (info.getDelete()) {// 添加删除按钮(如果需要添加的话)
                DataNode dataNode=getDataNode(info);
                dataNode.setLog("icon/clear.png");
                dataNode.setDeleteAdd(false);
                dataNode.setType(1);
                list1.add(dataNode);
            }
            // Background files go last, so the background tab reads: add entry, data-manager
            // entries, optional clear entry, then the user's files.
            if (info.getTips() == 0) {// 0号位是 背景
                list1.addAll(getAddedBgList(info));
            }
        return list1;
    }



    /**
     * Reloads the list of each tab that has a non-negative layer, a non-empty adapter and a next B
     * URL, and then hands the entry at the old selected index back to the activity; calling
     * getItem here builds any fragment not yet cached.
     */
    public void toggleFragments(MengActivity1 mengActivity1) {
        for (int i = 0; i < list.size(); i++) {
            Fragment fragment = getItem(i);
            if (getLayer(i) < 0) {
                continue;
            }
            if (fragment instanceof ImageViewFragment) {
                 ImageViewFragment fragmentImg = (ImageViewFragment) getItem(i);
                 RecycleAdapter adapter = fragmentImg.getAdapter();
                // An empty adapter skips only this tab.
                if (adapter == null || adapter.getCount() < 1) {
                    continue;
                }
                if (TextUtils.isEmpty(list.get(i).getNextBUrl())) {
                    continue;
                }

                    //获取切换后的集合
                    ArrayList<DataNode> list1= getDataImageTab(list.get(i));
                    fragmentImg.getAdapter().setLoadImageList(list1);
                    adapter.notifyDataSetChanged();
                    // The old selection index is reused on the new list; with no selection, or
                    // an index past the end of a shorter list, nothing is re-added.
                    int position = adapter.getSelect();
                    if (position < 0 || position >= list1.size()) {
                        continue;
                    }
                    mengActivity1.addNodeIcons(list1.get(position), position,  adapter.getTabPos());
            }
        }

    }
    /**
     * 设置fragment 选中
     */
    private boolean setFragmentSelete(int position, Fragment fragment){
        boolean isFindp = false;
        if(getLayer(position) < 0){
            return isFindp;
        }
        if(fragment!=null && fragment instanceof ImageViewFragment){
            ImageViewFragment fragmentImg = (ImageViewFragment) getItem(position);
            RecycleAdapter adapter = fragmentImg.getAdapter();
            if (adapter == null || adapter.getCount() < 1) {
                return isFindp;
            }
            // Only the first adapter item's scene nodes are used to match records by scene.
            List<Integer> listInt = ((DataNode) adapter.getItem(0)).getSenceNode();
            for(int or = 0;  or < listIvInfo.size(); or ++ ){
                SceneRecord srInfo = listIvInfo.get(or);
                //判断position索引
                if (isFindp == false && position == srInfo.tabPos) {
                    fragmentImg.getAdapter().setSelect(srInfo.getFilename());
                    if(! TextUtils.isEmpty(list.get(position).getNextBUrl())){
                        // Copies the static RecycleAdapter toggle state, but only for tabs that
                        // have a next B URL; getIsToggle returns this value.
                        this.isToggle = RecycleAdapter.isToggle;
                    }
                    isFindp = true;
                    fragmentImg.getAdapter().notifyDataSetChanged();
                }
                //判断sence索引
                if(isFindp == false && listInt != null && listInt.contains(srInfo.sencePos)){
                    isFindp = true;
                    fragmentImg.getAdapter().setSelect(srInfo.getColorTo() ,
                            srInfo.getColorTos(), srInfo.getSencePos()
                    );
                    fragmentImg.getAdapter().notifyDataSetChanged();
                    continue;
                }
            }

        }
        return isFindp;
    }
    @Override
    public int getCount() {
        return count;
    }

    /**
     * Returns the tab's layer, or 0 when there is no tab list; a negative layer makes the
     * selection methods skip that tab.
     */
    public int getLayer(int position) {
        if (list != null  && (list == null || list.size() >= position)) {
            return list.get(position).getLayer();
        }
        return 0;
    }
    /**
     * True when the tab title contains "color", which covers every tab renamed by getItem or
     * setSelecteds as well as any title that already had that word.
     */
    public Boolean getIsColor(int position) {// 默认为false
        if (list.get(position) == null) {
            return false;
        }
        if (list.get(position) != null && list.size() < position) {
            return false;
        }
        if (list.get(position) == null || list.get(position).getTitle() == null) {
            return false;
        }
        return list.get(position).getTitle().contains("color");
    }
    /**
     * Lists the files in the myFace cache folder as full paths; a missing folder gives an empty
     * array instead of null.
     */
    public static String[] iniSourse(Context context) {
        File[] fs;
        String dirPath = ImageUtil.getCacheDirPath(context) + "/myFace";
        File file = new File(dirPath);
        fs = file.listFiles();
        if (fs == null) {
            fs = new File[0];
        }
        String path[] = new String[fs.length];
        for (int i = 0; i < path.length; i++) {
            path[i] = fs[i].getPath();
        }
        // 按文件名中的数字倒序排列
        Arrays.sort(path, new Comparator<String>() {
            @Override
            public int compare(String arg0, String arg1) {
                double num1, num2;
                try {
                    // Every character except digits, plus and minus is removed before parsing, so
                    // paths ending in 12.png and 3.png compare as 12 and 3, and 3 - 12 = -9 puts
                    // the first one ahead; larger numbers come first.
                    num1 = Double.valueOf(arg0.replaceAll("[^-+\\d]", ""));
                    num2 = Double.valueOf(arg1.replaceAll("[^-+\\d]", ""));
                } catch (Exception e) {//为了防止文件中包括想aa(1).png 需要删掉
                    // Names without one number sort as NumericStringComparator sorts them.
                    return new NumericStringComparator().compare(arg0, arg1);
                }
                // The difference is cast to int, so two paths with equal numbers compare as equal.
                return (int) (num2 - num1);
            }
        });
        return path;
    }
    /**
     * A null argument keeps the records from the previous call. Each key is rebuilt as in getItem
     * so both passes find the same cached fragments.
     */
    public void setSelecteds(ArrayList<SceneRecord> listIvInfo){
        if(listIvInfo != null)
            this.listIvInfo=listIvInfo;
        List<Fragment> selectedFragments = new ArrayList<>();
        for(int o = 0 ; o < list.size(); o ++ ){
            String key = list.get(o).getTitle();
            if (list.get(o).getTips() < 0) { //tips < 0为颜色block
                key = ("color" + o);
                list.get(o).setTitle(key);
            }
            ImageViewFragment fragment=listHash.get(key);
            // Fragments that took a selection are remembered so the second pass leaves them alone.
            if (setFragmentSelete(o,fragment)) {
                selectedFragments.add(fragment);
            }
        }
        // The second pass sets the selection to -1 on each other cached image fragment whose
        // layer is not negative.
        for(int o = 0 ; o < list.size(); o ++ ){
            String key = list.get(o).getTitle();
            if (list.get(o).getTips() < 0) { //tips < 0为颜色block
                key = ("color" + o);
                list.get(o).setTitle(key);
            }
            Fragment fragment = listHash.get(key);
            if(fragment == null || (selectedFragments.contains(fragment))){
                continue;
            }
            int layer = getLayer(o);
            if(layer < 0 ){
                continue;
            }
            if(!(fragment instanceof ImageViewFragment)) {
                continue;
            }
            // The fragment is already cached here, so getItem returns it without building a new
            // one.
            ImageViewFragment fragmentImg = (ImageViewFragment)getItem(o);
            if(fragmentImg==null) {
                continue;
            }            
            fragmentImg.getAdapter().setSelect(-1);
            fragmentImg.getAdapter().notifyDataSetChanged();
        }
        selectedFragments.clear();
    }
    /**
     * False until setFragmentSelete has copied a value for a tab with a next B URL.
     */
    public Boolean getIsToggle() {
        return isToggle;
    }

    /**
     * Stores the caller's list object itself, so addUnLock and the caller change the same list.
     */
    public void setListUnLock(ArrayList<String> listUnLock) {
        this.listUnLock = listUnLock;
    }

    /**
     * Needs the background tab to have been built by getItem first, since bgFragment is set only
     * there. It copies the edit and tips flags from the first background entry and adds the new
     * path as both log and icon.
     */
    public void addBgData( String str) {
        DataNode dataNode = new DataNode();
        dataNode.setNextUrl(bgFragment.dataList.get(0).getNextUrl());
        dataNode.setEdit(bgFragment.dataList.get(0).getEdit());
        dataNode.setTips(bgFragment.dataList.get(0).getTips());
        dataNode.setDeleteAdd(false);
        dataNode.setType(1);
        dataNode.setLog(str);
        dataNode.setIcon(str);
        dataNode.setNextUrl("addBg");
        bgFragment.dataList.add(dataNode);
        bgFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
}
