/*
 * Renders a local PDF file, given by the path in the pdfFilePath extra, in a vertically scrolling
 * PDFView with a scroll handle, and shows the "title" extra in the header.
 */
package galnevan.zyrf.cqythealth.activity;

import android.content.Intent;
import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

import galnevan.zyrf.cqythealth.R;

public class PdfViewActivity extends BaseActivity{
    private String pdfFilePath;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        initView();
        initRadioGroup(3);
    }

    @Override
    public void initView() {
        super.initView();
        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        Intent intent = getIntent();
        title  = intent.getStringExtra("title");
        pdfFilePath =intent.getStringExtra("pdfFilePath");
        // The pdfFilePath extra must be present, because new File(null) throws
        // NullPointerException.
        File file = new File(pdfFilePath);
        showBack(true);
        setHeadTitle(title);
        // swipeHorizontal(false) stacks the pages vertically; load() starts rendering only after
        // the options above have been set.
        pdfView.fromFile(file)
                .enableAnnotationRendering(true) // render annotations (such as comments, colors or forms)
                .swipeHorizontal(false)
                .enableSwipe(true)
                .scrollHandle(new DefaultScrollHandle(this)) // 滑动条
                .load();
    }
}
