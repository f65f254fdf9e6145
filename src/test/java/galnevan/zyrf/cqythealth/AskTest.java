/*
 * Covers the question screens: the list rows with their dates, answer counts and background
 * colours, the detail of one question with its answers, posting a new question, a question the
 * server refuses, and the loading tips shown when the service fails. Expected dates come from
 * day(), so they are counted back from the date the test runs. rows() renders every adapter row
 * through getView and reads each row's texts and background colour. Because Robolectric does not
 * deliver activity results by itself, the test passes the question screen's result code back to
 * the list by hand.
 */
package galnevan.zyrf.cqythealth;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import galnevan.zyrf.cqythealth.activity.MainActivity;
import galnevan.zyrf.cqythealth.activity.ask.AskDetailActivity;
import galnevan.zyrf.cqythealth.activity.ask.AskListActivity;
import galnevan.zyrf.cqythealth.activity.ask.AskQuestionctivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AskTest extends AppTestBase {

    @Test
    public void questionsReadRowsAndNewQuestion() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.main_footbar_message).performClick();
        click(main, R.id.btnAsk);
        AskListActivity asks = follow(main, AskListActivity.class);
        ListView list = asks.findViewById(R.id.lv_question_message);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(asList("轻度脂肪肝能恢复吗？ 时间： " + day(5) + " 11:02 回答数： 1 #FFFFFF",
                "血压偏高需要吃药吗？ 时间： " + day(40) + " 20:15 回答数： 2 #FFFFFF"), rows(list));

        // Position 1 is the second question; it has two answers.
        list.performItemClick(null, 1, 1);
        AskDetailActivity detail = follow(asks, AskDetailActivity.class);
        ListView answers = detail.findViewById(R.id.lv_question_detail);
        waitFor(() -> answers.getAdapter() != null);
        assertEquals(asList("血压偏高需要吃药吗？", day(40) + " 20:15", "体检收缩压148，平时没有不舒服，需要马上吃降压药吗？"),
                asList(text(detail.findViewById(R.id.tv_question_title)), text(detail.findViewById(R.id.tv_question_time)),
                        text(detail.findViewById(R.id.tvDescript))));
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals(asList("王医生", day(39) + " 09:10", "建议先连续一周早晚测量血压，如多次超过140/90mmHg，应到心内科就诊，在医生指导下用药。"),
                texts(answers.getAdapter().getView(0, null, answers)));
        // Opening a question changes its row's background from white to grey when the list renders
        // it again.
        assertTrue(rows(list).get(1).endsWith("#9E9E9E"));

        click(asks, R.id.btnAdd);
        Intent ask = next(asks, AskQuestionctivity.class);
        AskQuestionctivity question = open(AskQuestionctivity.class, ask);
        // quotes, '&' and spaces reach the server as typed
        ((TextView) question.findViewById(R.id.etTitle)).setText("倒班 & 夜班后怎样\"补觉\"？");
        ((TextView) question.findViewById(R.id.etContent)).setText("下班后睡不着，白天'补觉'怎么睡比较好？");
        click(question, R.id.btnSubmit);
        waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && find(shown.getWindow().getDecorView(), "发送成功") != null;
        });
        pressDialog("知道了");
        assertTrue(question.isFinishing());
        // The list reacts to the hand-delivered result by reloading, so the new question's row
        // appears, making three rows.
        shadowOf(asks).receiveResult(ask, shadowOf(question).getResultCode(), null);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The posting time is not known in advance, so only its hour and minute shape is matched;
        // the new question is first and has no answers.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("倒班 & 夜班后怎样\"补觉\"？ 时间： " + day(0) + " \\d\\d:\\d\\d 回答数： 0 #FFFFFF"));

        // a question the server refuses (no employee number): its message shows and the screen stays
        sp.putString("KEY_USER_EMPNO", "");
        // Reuses the intent the list sent, so the screen starts exactly as it would from the Add
        // button.
        AskQuestionctivity refused = open(AskQuestionctivity.class, ask);
        ((TextView) refused.findViewById(R.id.etTitle)).setText("体检前一天能喝水吗？");
        click(refused, R.id.btnSubmit);
        waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && find(shown.getWindow().getDecorView(), "提交失败") != null;
        });
        assertFalse(refused.isFinishing());

        // a failed answer (res 0, resbody "") shows its state
        at(failing(), () -> {
            showsTip(open(AskListActivity.class).findViewById(R.id.ly_question_loadding), "暂无数据");
            showsTip(open(AskDetailActivity.class, new Intent().putExtra("mpiNo", "Q1001"))
                    .findViewById(R.id.ly_questiondetail_loadding), "暂无最新数据");
        });
    }

    /** Each row's texts and its background colour. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The row background must be a ColorDrawable or the cast throws.
            int color = ((ColorDrawable) row.findViewById(R.id.rlQuestionContent).getBackground()).getColor();
            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads with zeros. For example,
            // opaque white 0xFFFFFFFF becomes " #FFFFFF".
            out.add(String.join(" ", texts(row)) + String.format(" #%06X", color & 0xFFFFFF));
        }
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String day(int daysAgo) {
        // LocalDate.toString gives yyyy-MM-dd. For example, five days before 2020-03-03 gives
        // "2020-02-27".
        return LocalDate.now().minusDays(daysAgo).toString();
    }
}
