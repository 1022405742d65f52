/*
 * Lists the picture projects saved in the app folder, one row per subfolder with a grid of its jpg
 * images, newest folder first. Each time the screen resumes, initData rescans storage into
 * projectList and onResume rebuilds every row from scratch, sizing each grid to fit its images.
 * Every row's delete button asks for confirmation, then removes the folder recursively from disk,
 * tells the media scanner, and drops that row from the screen.
 */
package com.video.videotoimages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.video.videotoimages.object.FileImageListAdapter;
import com.video.videotoimages.object.FileListData;
import com.video.videotoimages.object.ProjectListData;
import com.video.videotoimages.videoalbum.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Home extends Activity {

	ScrollView scroll_view;
	PopupWindow pwindow;
	ImageButton btn_back;
	LinearLayout ll_container;
	View convertview = null;
	FileImageListAdapter filemadapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    adView.loadAd(adRequest1);
		
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(click_back);
		
		scroll_view = (ScrollView)findViewById(R.id.scroll_view);
		
		
		FindByID();
		// The inflater must be ready before onResume inflates the rows; the lifecycle runs
		// onResume after onCreate.
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
	}
	
	
	
	private void FindByID() {
		ll_container = (LinearLayout)findViewById(R.id.ll_container);
	}

	OnClickListener click_back = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			   finish();
			
		}
	};
	
	
	private List<ProjectListData> projectList;
	private ArrayList<ProjectListData> remainigProjectList;
	
	
	/**
	 * Two passes: ProjectList finds and sorts the folders, then each is copied into a fresh
	 * ProjectListData with its image list attached; the result is always true.
	 */
	private Boolean initData() {
		projectList = new ArrayList<ProjectListData>();
		ProjectList();

		for (ProjectListData projlistitem : remainigProjectList) {
			ProjectListData projItem = createProjListData(
					projlistitem.getProjName(), projlistitem.getProjPath(),
					projlistitem.getLastModified());
			projItem.setItemList(createItems(projItem));
			projectList.add(projItem);
		}
		return true;
	}
	
	private void ProjectList() {
		// The same folder that the start screen creates.
		String path = Environment.getExternalStorageDirectory().getPath() + "/"+getResources().getString(R.string.app_folder_name);
		remainigProjectList = new ArrayList<ProjectListData>();
		File file = new File(path);
		if (file.exists()) {
			String[] files = file.list();
			// list() gives null for a folder that cannot be listed; no project is then shown.
			if (files == null)
				files = new String[0];
			for (String filelist : files) {
				File f = new File(path + "/" + filelist);
				// Only subfolders count as projects; loose files in the app folder are skipped.
				if (f.isDirectory()) {
					ProjectListData obj = new ProjectListData();
					obj.setProjName(filelist);
					obj.setProjPath(f.getPath());
					obj.setLastModified(""+f.lastModified());
					remainigProjectList.add(obj);
				}

			}
			// Orders newest first by comparing the millisecond timestamps as strings, with s2
			// before s1 giving descending order.
			Comparator<ProjectListData> listComparator = new Comparator<ProjectListData>() {

				@Override
				public int compare(ProjectListData s1, ProjectListData s2) {
					return s2.getLastModified().compareTo(s1.getLastModified());
				}
			};
			Collections.sort(remainigProjectList, listComparator);
		}
	}

	private ProjectListData createProjListData(final String name,	final String path, final String modifiedDate) {
		return new ProjectListData(name, path, modifiedDate);
	}
	
	/**
	 * True only for a finite whole number, so 2.0 is true and 1.25 false; NaN fails the equality
	 * and is also false.
	 */
	public static boolean isInteger(double d) {
        return d == Math.floor(d) && !Double.isInfinite(d);
    }
	
	
	
	private List<FileListData> createItems(ProjectListData projitem) {
		List<FileListData> result = new ArrayList<FileListData>();
		File projFile = new File(projitem.getProjPath());
		if (projFile.exists()) {
			String[] files = projFile.list();
			// list() gives null for a folder that cannot be listed; its grid is then empty.
			if (files == null)
				files = new String[0];

			for (String fileitem : files) {
				File file = new File(projitem.getProjPath() + "/" + fileitem);

				// Keeps names that end in the letters jpg, matched case-sensitively; other files
				// in the folder are left out of the grid.
				if (file.getName().endsWith("jpg")) {
					FileListData item = new FileListData(file.getName(),
							file.getAbsolutePath(), projitem.getProjPath());
					result.add(item);
				} 

			}
			return result;
		} else {
			return result;
		}
	}
	
	private void deleteTmpFile(ProjectListData item) {
		// The path is rebuilt from the project name under the app folder rather than taken from
		// the stored project path.
		String filepath = Environment.getExternalStorageDirectory().getPath()+ "/"+getResources().getString(R.string.app_folder_name)+ "/" + item.getProjName();
		File f = new File(filepath);
		// Only the scan list loses the item; projectList keeps it until the next onResume rescans
		// storage.
		remainigProjectList.remove(item);
		if (f.exists()) {
			deleteDir(f);
		}
	}

	
	/**
	 * Depth-first: children are deleted before their folder, and the first child that cannot be
	 * deleted stops the walk and returns false, leaving the rest in place.
	 */
	public boolean deleteDir(File dir) { 
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
			
		Boolean deleted = dir.delete();

		/* Tell the media scanner that the file has been removed. */
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Sent for every file and folder, deleted or not, so the gallery can drop entries for
		// paths that no longer exist.
		scanIntent.setData(Uri.fromFile(dir));
		sendBroadcast(scanIntent);
		
		return deleted;
	}
	
	int pos=0;
	LayoutInflater inflater;
	ViewHolder holder;
	class ViewHolder{
		GridView gvImageList;
		ImageButton btnProjectDelte;
		LinearLayout llProjectList;
		TextView tvTitle;
	}
	
	
	public void callShareIntent(String path,String ProjName) {
		Intent intent = new Intent(this,ShareSnapActivity.class);
		// Concatenating with an empty string turns a null argument into the text "null" rather
		// than a missing extra.
		intent.putExtra("imgpath", ""+path);
		intent.putExtra("projname", ""+ProjName);
		intent.putExtra("fromlist", false);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
		
		// Clears rows from an earlier resume so returning to this screen does not duplicate them.
		ll_container.removeAllViews();
		
		for(ProjectListData proDataItem : projectList){
			holder = new ViewHolder();
			convertview = inflater.inflate(R.layout.row_myproj_list, null);

			List<FileListData>fileList = proDataItem.getItemList();
			
			// Rows needed at four images per row, rounded up: 5 images give 1.25, which is not
			// whole, so 2 rows; 8 images give exactly 2; an empty folder gives 0 and a zero-height
			// grid.
			double temp = (fileList.size()/4.0);
    		
    	    int size=0;
    	    
    	    Log.e("", " == size =="+fileList.size());
    		if(!isInteger(temp)){
    			size = 1 + (int)temp;
    		}else{
    			size = (int)temp;
    		}
    		
    		Log.e("", "size of all"+size);
    		
    		// 88 dp per row, so 2 rows give 176 dp, converted to pixels and set as a fixed grid
    		// height so the grid is tall enough to show all its rows at once.
    		int gridHeightDp = size * 88;
    		Log.e("", "dp To Pixel "+Utils.dpToPx(gridHeightDp));
    		
    		int h = Utils.dpToPx(gridHeightDp);
    		
    		int cntHeight = size * 190;
    		Log.e("", " == height == "+cntHeight);
			
			
			holder.gvImageList = (GridView)convertview.findViewById(R.id.gvImageList);
			holder.gvImageList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
			filemadapter = new FileImageListAdapter(this, fileList);
			holder.gvImageList.setAdapter(filemadapter);
			filemadapter.notifyDataSetChanged();
			holder.gvImageList.invalidateViews();
			
	      	 
			holder.llProjectList = (LinearLayout)convertview.findViewById(R.id.llProjectList);
			holder.tvTitle = (TextView) convertview.findViewById(R.id.tvMyProjectTitle);
			holder.btnProjectDelte = (ImageButton)convertview.findViewById(R.id.btnDelete);
			// Tag chain used by the delete dialog: the button holds its row view and the row view
			// holds its project, so the right folder and row are found when the dialog answers.
			convertview.setTag(proDataItem);
			holder.btnProjectDelte.setTag(convertview);
			holder.btnProjectDelte.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            switch (which){
				            case DialogInterface.BUTTON_POSITIVE:
				            	View DeleView = (View) v.getTag();
								ProjectListData delItem = (ProjectListData) DeleView.getTag();
								deleteTmpFile(delItem);
								Toast.makeText(getApplicationContext(), "Delete successfully..", Toast.LENGTH_SHORT).show();
								// Removing only this row leaves the other rows as they are,
								// without a rescan.
								ll_container.removeView(DeleView);
				                break;

				            case DialogInterface.BUTTON_NEGATIVE:
				                //No button clicked
				                break;
				            }
				        }
				    };

				    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				    builder.setMessage("Delete this snaps?").setPositiveButton("Yes", dialogClickListener)
				        .setNegativeButton("No", dialogClickListener).show();
				}
			});

			holder.tvTitle.setText("" + proDataItem.getProjName());
			
			ll_container.addView(convertview);
			pos++;
		}

}
	
	
}
