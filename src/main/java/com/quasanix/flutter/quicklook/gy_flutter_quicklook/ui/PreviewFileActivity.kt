/*
 * Shows a local file inside a TbsReaderView that fills the activity's frame layout, under a
 * toolbar with back and share buttons. onCreate reads the path from the launching intent's extras,
 * titles the screen with the file name, and builds the reader's bundle. It opens the file only
 * when preOpen accepts its extension. An empty path skips creating the reader, so onDestroy stops
 * it only if it was initialized.
 */
package com.quasanix.flutter.quicklook.gy_flutter_quicklook.ui

import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import android.support.v7.app.AppCompatActivity
import androidx.transition.ViewGroupUtilsApi14

import com.quasanix.flutter.quicklook.gy_flutter_quicklook.R
import com.tencent.smtt.sdk.TbsReaderView

import java.io.File

class PreviewFileActivity : AppCompatActivity(), TbsReaderView.ReaderCallback,View.OnClickListener {

   lateinit var mTbsReaderView: TbsReaderView
   lateinit var frameLayout: FrameLayout
   lateinit var ivShare: ImageView
   lateinit var toolbarBack : ImageView
   lateinit var toolbarTitle : TextView
   lateinit var fileName : String
   /**
    * The empty default means a missing "filePath" extra leads to the error toast instead of a
    * reader.
    */
   var filePath : String = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_share -> {
                // The File is built from filePath as it stands when clicked.
                ViewGroupUtilsApi14.shareFile(this@PreviewFileActivity,File(filePath))
            }
            R.id.iv_back -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_file)

        frameLayout = findViewById(R.id.frameLayout)
        ivShare = findViewById(R.id.iv_share)
        toolbarBack = findViewById(R.id.iv_back)
        toolbarTitle = findViewById(R.id.tv_title)

        ivShare.setOnClickListener(this)
        toolbarBack.setOnClickListener(this)

        // 传递过来的参数
        intent.extras?.apply {
            getString("title","")
            filePath =  getString("filePath","")
            getBoolean("isShare",false)
            Log.e("PreviewFileActivity",filePath)
        }

        if(filePath.isNotEmpty()){
             //从地址上获取文件名
             fileName = filePath.split("/").last() // 获取"hello.txt"
            // The name is the last "/" segment, so "/sdcard/docs/report.pdf" gives "report.pdf".
            toolbarTitle.text = fileName
            // 预加载视图
            mTbsReaderView = TbsReaderView(this,this)
            // Clearing the layout first leaves the reader as its only child.
            frameLayout.removeAllViews()
            // 加载进来
            frameLayout.addView(mTbsReaderView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

            // 准备打开
            val bsReaderTemp = Bundle()
            bsReaderTemp.putString("filePath", filePath)
            // The reader receives this path, the external storage root plus "/temp", as
            // "tempPath".
            val tbsReaderTemp = Environment.getExternalStorageDirectory()
                .toString() + File.separator + "temp"
            bsReaderTemp.putString("tempPath", tbsReaderTemp)


            var fileType = ""
            if (!filePath.isBlank()) {
                // For "/a.b/file" the last dot (2) comes before the last separator (4), so
                // fileType stays empty. For "/a/x.docx" it becomes "docx".
                val tmpIdx = filePath.lastIndexOf('.')
                // 防止目录中存在‘.’的清空，另过滤掉不包含“.”的无后缀文件
                if (tmpIdx != -1 && tmpIdx > filePath.lastIndexOf(File.separator)) {
                    fileType = filePath.substring(tmpIdx + 1)
                }
            }
            // When preOpen returns false, openFile is skipped and the reader stays empty.
            if (mTbsReaderView.preOpen(fileType, false)) {
                mTbsReaderView.openFile(bsReaderTemp)
            }

        }else{
            Toast.makeText(this,"文件地址错误",Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Reader actions are received but ignored.
     */
    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // 关闭阅读视图
        if (::mTbsReaderView.isInitialized) {
            mTbsReaderView.onStop()
        }
    }
}
