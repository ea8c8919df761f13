/*
 * Shows the saved pictures from the myFace2 folder under the cache directory in a grid, and lets
 * the user preview, share, set as wallpaper, delete or send one back for editing. Tapping a grid
 * item records selectedIndex and opens a preview dialog. The share, wallpaper, delete and edit
 * cases in onClick all act on the path at selectedIndex. onCreate registers with EventBus and
 * builds a SoundPool for click sounds, and onDestroy undoes both and recycles the last preview
 * bitmap.
 */
package com.lorvotor.pastel.monster.doll.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import common.util.UrlUtil;
import com.doll.dressup.game.common.event.ResultEvent;
import app.dialog.BitmapDialog;
import app.dialog.RelativeDialog;
import app.dialog.TopImageDialog;
import com.doll.dressup.game.common.ui.listener.DeletePhotoListener;
import app.util.ImageUtil;

import com.lorvotor.pastel.monster.doll.R;
import com.lorvotor.pastel.monster.doll.base.BaseActivity;
import com.lorvotor.pastel.monster.doll.ui.adapter.PhotoAdapter;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public GridView photoGrid ;
	public PhotoAdapter photoAdapter;
    /**
     * -1 means nothing is selected. onCreate sets it to 0 when images exist, and onItemClick sets
     * it to the tapped position.
     */
    public int selectedIndex = -1 ;
	
	public BitmapDialog previewDialog;
	public Bitmap previewBitmap;
	
	public SoundPool soundPool ;
	public int clickSoundId;
	/**
	 * Read from "clickIsSong" in onCreate, with a default of true.
	 */
	public Boolean clickSoundOn = false;
	
	/**
	 * Does nothing when the pool is missing or sound is off. Otherwise it plays at full volume on
	 * both channels, with priority 0, no loop and normal rate.
	 */
	public void playClickSound(Boolean isPlay, int soundId){
		if(null == soundPool || !isPlay){
			return;
		}
		
		soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Allows up to 4 sounds at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);
		clickSoundId = soundPool.load(this, R.raw.click, 1);
		clickSoundOn = getSharedPreferences("ANDROID_UTIL_CODE", 0).getBoolean("clickIsSong", true);
		setContentView(R.layout.activity_photo);
		
		findClickableView(R.id.img_btn_left, true);
		
		photoGrid = findViewById(R.id.photo_grid);
		TextView noPhotoTip = findViewById(R.id.photo_no_photo_tip);
		
		String path = ImageUtil.getCacheDirPath(getApplicationContext())+ "/myFace2";
		String[] imageSource = UrlUtil.listImages(path);
		
		// With an empty folder the tip stays visible, the grid is hidden, photoAdapter stays null
		// and selectedIndex stays -1.
		if(imageSource.length>0){
			noPhotoTip.setVisibility(View.GONE);
			photoAdapter = new PhotoAdapter(this, imageSource);
			photoGrid.setAdapter(photoAdapter);
			photoGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			photoGrid.setOnItemClickListener(this);
			// getCount is never below 0, so the first photo is preselected whenever the list is
			// non-empty.
			if(-1<photoAdapter.getCount()){
				selectedIndex = 0;
			}
		}else{
			photoGrid.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void onDestroy() {
		// This pairs with the register call in onCreate; the sound pool and the last preview
		// bitmap are then freed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		soundPool.release();
		if(null != previewBitmap && !previewBitmap.isRecycled()){
			previewBitmap.recycle();
			previewBitmap = null;
		}
		System.gc();
	}

	/**
	 * Decodes the path at position with the argument 600. The dialog is built once and reused
	 * through setBitmap, with this activity as its clickListener so that clicks in it can reach
	 * onClick.
	 */
	public final void showPreview(int position) {
		previewBitmap = UrlUtil.decodeFile((String) this.photoAdapter.getItem(position),600);
		if(null == previewDialog){
			this.previewDialog = new BitmapDialog(this, previewBitmap);
			this.previewDialog.clickListener = this;
		}else{
			this.previewDialog.setBitmap(previewBitmap);
		}
		this.previewDialog.show();
	}


	@Override
	public void onResume() {
	    super.onResume();
	}


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		
		playClickSound(clickSoundOn, clickSoundId);

		// The index is set before the preview, so later share, wallpaper, delete and edit actions
		// target this photo.
		selectedIndex = pos;
		showPreview(pos);

		View selectedTipView = v.findViewById(R.id.item_selected);
		photoAdapter.setSelect(pos, selectedTipView);
	}
	
	@Override
	public void onClick(View v) {
	    playClickSound(clickSoundOn, clickSoundId);
		switch (v.getId()) {
			case R.id.img_btn_left:
				finish();
				break;
			case R.id.btn_share:
				// With an empty grid the adapter is null and selectedIndex is -1: nothing to act on.
				if(selectedIndex > -1){
					ImageUtil.shareImage((String) photoAdapter.getItem(selectedIndex),this);
				}
				break;
			case R.id.btn_set_background:
				// Confirmation dialog for the wallpaper; touching outside cannot cancel it, and
				// dismissing it plays the click sound.
				final TopImageDialog editDialog = new TopImageDialog(this);
				editDialog.iconResId = R.drawable.wallpaper_sel;		
				editDialog.setCanceledOnTouchOutside(false);
				editDialog.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View bv) {
						switch (bv.getId()) {
							case R.id.action_button:
								// The selected picture; with an empty grid the adapter is null,
								// which the NullPointerException catch absorbs.
								WallpaperManager wpm = WallpaperManager.getInstance(PhotoActivity.this);
								try {
									// An IOException from setBitmap is only logged, and no toast
									// is shown.
									Bitmap bitmap=UrlUtil.decodeFile((String) photoAdapter.getItem(selectedIndex),600);
									wpm.setBitmap(bitmap);
									Toast.makeText(PhotoActivity.this, getResources().getString(R.string.setbackground_success), Toast.LENGTH_SHORT).show();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								break;
						}
					}
				});
				editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						playClickSound(clickSoundOn, clickSoundId);
					}
				});
				editDialog.show();
				break;
			case R.id.btn_delete:
				if(selectedIndex > -1){
					String imageId = (String) photoAdapter.getItem(selectedIndex);
					// The delete dialog opens only if the file still exists; DeletePhotoListener
					// receives its path.
					if(new File(imageId).exists()){
						RelativeDialog deleteDialog = new RelativeDialog(this);
						deleteDialog.backgroundResId = R.drawable.dialog_delete;
						deleteDialog.clickListener = new DeletePhotoListener(this,imageId);
						deleteDialog.show();
					}else{
						Toast.makeText(this, "file not exist or not select", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.btn_edit:
				if(selectedIndex > -1){
					// The result intent carries fromPhoto=true and the path under "Key". It is not
					// started here; the caller receives it as this activity's result.
					Intent data = new Intent(this,MengActivity2.class);
					data.putExtra("fromPhoto", true);
					data.putExtra("Key", (String) photoAdapter.getItem(selectedIndex));
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				break;
		default:
			break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ResultEvent result) {
		// Nothing to handle here
	}
}
