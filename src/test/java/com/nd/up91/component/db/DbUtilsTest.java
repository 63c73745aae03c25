/*
 * Exercises the database helper end to end on an SQLite file under Robolectric. Two user answers
 * are stored, one is read back by paper key, it is updated in place with replace, and then rows
 * are deleted by condition and by entity. Every step shares one DbUtils instance, so each
 * assertion sees the rows the earlier steps left behind. The two static helpers build the fixtures
 * and the paper-key query that the test reuses.
 */
package com.nd.up91.component.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.up91.component.db.sqlite.Selector;
import com.nd.up91.component.db.sqlite.WhereBuilder;
import com.nd.up91.module.exercise.model.SubAnswer;
import com.nd.up91.module.exercise.model.UserAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Gives each answer exactly one sub-answer, so the reads can check index 0 of the sub-answers.
     */
    private static UserAnswer answer(String paperKey, int qid, String subAnswer) {
        UserAnswer a = new UserAnswer();
        a.setPaperKey(paperKey);
        a.setQid(qid);
        SubAnswer sub = new SubAnswer();
        sub.setAnswer(subAnswer);
        a.setSubAnswers(Collections.singletonList(sub));
        return a;
    }

    private static Selector byPaper(String paperKey) {
        // The key goes to WhereBuilder as a separate value, not spliced into SQL text, so the
        // quoted key in the test must match only as a literal.
        return Selector.from(UserAnswer.class).where(WhereBuilder.b("answerPaperKey", "=", paperKey));
    }

    @Test
    public void saveQueryReplaceDeleteRoundTrip() throws DbException {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "u1.db", 1, null);
        db.configAllowTransaction(true);
        // The key holds single quotes and an OR clause; finding exactly one row with it shows the
        // value is compared literally and does not also match "p2".
        String quoted = "p1' OR '1'='1";
        UserAnswer first = answer(quoted, 5, "AC");
        db.replace(first);
        db.save(answer("p2", 6, "B"));
        // replace on an object that has not been stored yet gives it a non-zero id; the later
        // lookup by "answerId" depends on that id.
        assertNotEquals(0, first.getId());

        List<UserAnswer> found = db.findAll(byPaper(quoted));
        assertEquals(1, found.size());
        assertEquals(5, found.get(0).getQid());
        // the JSON column comes back through its setter, which rebuilds the sub-answers
        assertEquals("AC", found.get(0).getSubAnswers().get(0).getAnswer());

        first.setSeconds(11);
        // A second replace with the same id updates the row instead of inserting one, so the table
        // still holds 2 rows afterwards.
        db.replace(first);
        UserAnswer again = db.findFirst(Selector.from(UserAnswer.class)
                .where(WhereBuilder.b("answerId", "=", first.getId())));
        assertEquals(11, again.getSeconds());
        assertEquals(2, db.findAll(Selector.from(UserAnswer.class)).size());

        // The condition removes only the "p2" row; deleting the remaining entity then leaves the
        // table empty, so findFirst returns null.
        db.delete(UserAnswer.class, WhereBuilder.b("answerPaperKey", "=", "p2"));
        assertTrue(db.findAll(byPaper("p2")).isEmpty());
        db.delete(again);
        assertNull(db.findFirst(Selector.from(UserAnswer.class)));
    }
}
