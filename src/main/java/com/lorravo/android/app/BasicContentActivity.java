/*
 * Shows one item whose uri, updateDate and title arrive as intent extras, under a custom title bar
 * whose left button goes back. A uri containing ".pdf" is downloaded by PdfFile2SDCard into the
 * app's external files directory while a progress dialog is shown. The downloader then calls
 * openPDFFile with the saved path, which places a PdfViewerActivity fragment that is given that
 * dialog. Any other uri is shown in a WebViewFragment. Loading happens in onStart, so it repeats
 * each time the screen becomes visible again.
 */
package com.lorravo.android.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvoza.download.PdfFile2SDCard;
import com.cyvoza.fragment.WebViewFragment;
import com.cyvoza.interface_classes.PDFDownlaodState;

import java.io.File;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class BasicContentActivity extends BaseActivity implements View.OnClickListener,PDFDownlaodState
{
    String title;
    ProgressDialog dialog_pdf;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.news_content);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        title_init();
    }
    @Override
    public void onStart() {
         super.onStart();
         String uri = getIntent().getExtras().getString("uri");
         String updateDate = getIntent().getExtras().getString("updateDate");
         if(uri.contains(".pdf")) {                 // 判斷是不是pdf檔案
             if(!isFinishing())
             {
            	 // Skips creating a second dialog while one from an earlier onStart is still
            	 // showing. If show throws, the exception is ignored and no dialog appears.
            	 if(dialog_pdf==null || dialog_pdf.isShowing()==false)
            	 {
                 	try{
                 		dialog_pdf = ProgressDialog.show(BasicContentActivity.this,getResources().getString(R.string.pleasewait),getResources().getString(R.string.loaddata),true);
                 		dialog_pdf.setCancelable(true);
                 	}catch(Exception e1){}
            	 }
             }
             //去除特殊字元  作為pdf新的儲存名稱 
             String file_name = (uri.replace(".pdf", "")+"_"+updateDate).replace(":", "").replace("/","").replace(".","").replace(" ","");
             String newName = file_name + ".pdf";        	 
             File mediaStorageDir = this.getExternalFilesDir(null);
             // Resolves to the directory from getExternalFilesDir(null) plus a Fsit subfolder.
             String filePath = mediaStorageDir.getParent()+File.separator+mediaStorageDir.getName()+File.separator+"Fsit";
             PdfFile2SDCard mPdfFile2SDCard = new PdfFile2SDCard(uri,newName,filePath,this);	//存入app專屬外部儲存目錄
             mPdfFile2SDCard.download();
         }
         else {
        	 FragmentManager fragmentManager = getSupportFragmentManager();
             FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
             WebViewFragment mWebViewFragment = WebViewFragment.newInstance(uri);
             fragmentTransaction.replace(R.id.content_frame, mWebViewFragment);
             fragmentTransaction.commit();
         }
    }
    private void title_init()
    {	
    	//header_left_btn
    	ImageButton leftTitleButton = (ImageButton)findViewById(R.id.header_left_btn);  		
    	leftTitleButton.setImageResource(R.drawable.button_back_page);


        TextView textViewTitle = (TextView)findViewById(R.id.header_text);
        title = getIntent().getExtras().getString("title");
    	textViewTitle.setText(title);

    	leftTitleButton.setOnClickListener(this);
    }
    public void createFragment(String URL) 
    {
    	// Only paths containing "storage" open a viewer. Any other value, or a call made after the
    	// activity began finishing, does nothing.
    	if(URL.contains("storage") && !isFinishing())
    	{
	              PdfViewerActivity fragment = new PdfViewerActivity(dialog_pdf);
	              Bundle args = new Bundle();
	              args.putString("path", URL);
	              fragment.setArguments(args);
	              
	              // Uses the framework fragment manager rather than the support manager used for
	              // WebViewFragment; both replace content_frame.
	              android.app.FragmentManager fragmentManager = getFragmentManager();
	              fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    	}
    	
    }
    @Override
    public void onClick(View v)
    {
    	switch(v.getId())
    	{
    	case R.id.header_left_btn:
    		super.onBackPressed();
    		break;
    	}
    }

    @Override
    public void openPDFFile(String file_path)
    {
        createFragment(file_path);
    }
    @Override
    protected void onDestroy() {
    	dialogDismiss();
    	super.onDestroy();
    }

    private void dialogDismiss()
    {
    	runOnUiThread(new Runnable() {
		    public void run() {
		    	// Dismisses only while the activity is not finishing and a dialog exists.
		    	if(!isFinishing() == true && dialog_pdf != null)
		    	{
		    		if(dialog_pdf.isShowing())
		    			dialog_pdf.dismiss();
		    	}
		    }
		});
		
    }
	@Override
	public void cancelPressProgressDialog() {
		dialogDismiss();
	}		
}
