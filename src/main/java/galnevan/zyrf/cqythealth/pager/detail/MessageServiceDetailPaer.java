/*
 * Shows the message-service panel of nine image buttons, each launching an activity through one
 * shared onClick. initView inflates the layout, binds the buttons by id and registers this object
 * as the listener for all of them; initData does nothing, so this panel loads no data itself. One
 * branch also clears a stored remember-password flag before opening the login screen.
 */
package galnevan.zyrf.cqythealth.pager.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import galnevan.zyrf.cqythealth.R;
import galnevan.zyrf.cqythealth.activity.AnxMedicalActivity;
import galnevan.zyrf.cqythealth.activity.EditPasswordActivity;
import galnevan.zyrf.cqythealth.activity.FaidBookActivity;
import galnevan.zyrf.cqythealth.activity.FaidKwdActivity;
import galnevan.zyrf.cqythealth.activity.FaidVedioActivity;
import galnevan.zyrf.cqythealth.activity.LoginActivity;
import galnevan.zyrf.cqythealth.activity.TermsActivity;
import galnevan.zyrf.cqythealth.activity.ask.AskListActivity;
import galnevan.zyrf.cqythealth.activity.healthstate.NoticeMessageActivity;
import galnevan.zyrf.cqythealth.pager.BaseDetailPager;
import galnevan.zyrf.cqythealth.utils.SharedPreferences;

public class MessageServiceDetailPaer extends BaseDetailPager implements View.OnClickListener {

    /**
     * Field names do not always echo their view ids: btnZiXun is img_info, btnZiXun1 is img_info1,
     * btuEditPawd is imgEditPasw and btnQuestion is imgQuestion.
     */
    private ImageButton btnJjZs, btnJkSp, btnYsBk, btnZiXun, btuEditPawd, btnQuestion,btnZiXun1,btnAsk,btnAnxMedical;
    /**
     * Assigned only in the imgQuestion branch of onClick, so it stays null until that button is
     * pressed.
     */
    private SharedPreferences sp;

    public MessageServiceDetailPaer(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.layout_message_service_info, null);
        btnJjZs = (ImageButton) view.findViewById(R.id.btnJjzs);
        btnJkSp = (ImageButton) view.findViewById(R.id.btnJkVedio);
        btnYsBk = (ImageButton) view.findViewById(R.id.btnYsBk);
        btnZiXun = (ImageButton) view.findViewById(R.id.img_info);
        btnQuestion= (ImageButton) view.findViewById(R.id.imgQuestion);
        btuEditPawd= (ImageButton) view.findViewById(R.id.imgEditPasw);
        btnZiXun1= (ImageButton) view.findViewById(R.id.img_info1);
        btnAsk= (ImageButton) view.findViewById(R.id.btnAsk);
        btnAnxMedical= (ImageButton) view.findViewById(R.id.btnAnxMedical);
        // Adding a button takes three steps that must agree: a findViewById above, a registration
        // here and a matching case in onClick.
        btnJjZs.setOnClickListener(this);
        btnJkSp.setOnClickListener(this);
        btnYsBk.setOnClickListener(this);
        btnZiXun.setOnClickListener(this);
        btnZiXun1.setOnClickListener(this);
        btnQuestion.setOnClickListener(this);
        btuEditPawd.setOnClickListener(this);
        btnAsk.setOnClickListener(this);
        btnAnxMedical.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves all nine buttons; ids not listed here are ignored.
        switch (v.getId()) {
            // Opens the notice list without the type extra that HealthStateDetailPager passes as
            // 0.
            case R.id.img_info:
                Intent itZiXun = new Intent(mActivity, NoticeMessageActivity.class);
                mActivity.startActivity(itZiXun);
                break;
            case R.id.img_info1:
                Intent termsIntent = new Intent(mActivity, TermsActivity.class);
                mActivity.startActivity(termsIntent);
                break;
            case R.id.btnJjzs:
                Intent itKwd = new Intent(mActivity, FaidKwdActivity.class);
                mActivity.startActivity(itKwd);
                break;
            // The video and book screens both get type 1 under the key type; the book screen also
            // receives its title as an extra.
            case R.id.btnJkVedio:
                Intent itVedio = new Intent(mActivity, FaidVedioActivity.class);
                itVedio.putExtra("type",1);
                mActivity.startActivity(itVedio);
                break;
            case R.id.btnYsBk:
                Intent itBook = new Intent(mActivity, FaidBookActivity.class);
                itBook.putExtra("type",1);
                itBook.putExtra("title", "养生百科");
                mActivity.startActivity(itBook);
                break;
            case R.id.imgEditPasw:
                Intent intentPaw = new Intent(mActivity, EditPasswordActivity.class);
                mActivity.startActivity(intentPaw);
                break;
            case R.id.btnAsk:
                Intent itAsk = new Intent(mActivity, AskListActivity.class);
                mActivity.startActivity(itAsk);
                break;
            case R.id.btnAnxMedical:
                Intent itAnx = new Intent(mActivity, AnxMedicalActivity.class);
                mActivity.startActivity(itAnx);
                break;
            // Removing KEY_ISREMEMBER_PWD first means the login screen opens without the stored
            // remember-password flag; no branch finishes the host activity.
            case R.id.imgQuestion:
                sp = SharedPreferences.getInstance();
                sp.remove("KEY_ISREMEMBER_PWD");
                Intent intentQuestion = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intentQuestion);
                break;
        }
    }
}
