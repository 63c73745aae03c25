package com.nd.up91.component.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.up91.component.db.annotation.Column;
import com.nd.up91.component.db.annotation.Table;
import com.nd.up91.component.db.annotation.Transient;
import com.nd.up91.component.db.sqlite.Selector;
import com.nd.up91.component.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /** Mapped like the exercise module's UserAnswer (UserAnswer itself waits for its own package). */
    @Table(name = "tableAnswer")
    public static class Answer {
        @Column(column = "answerId") private int id;
        @Column(column = "answerPaperKey") private String paperKey;
        @Column(column = "answerSecond", defaultValue = "7") private int seconds;
        @Transient private String note;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
    }

    private static Answer answer(String paperKey, int seconds) {
        Answer a = new Answer();
        a.paperKey = paperKey;
        a.seconds = seconds;
        a.note = "x";
        return a;
    }

    @Test
    public void saveQueryReplaceDeleteRoundTrip() throws DbException {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "t.db", 1, null);
        db.configAllowTransaction(true);
        Answer first = answer("p1' OR '1'='1", 10);
        db.replace(first);
        db.save(answer("p2", 20));
        assertNotEquals(0, first.getId());

        List<Answer> found = db.findAll(Selector.from(Answer.class)
                .where(WhereBuilder.b("answerPaperKey", "=", "p1' OR '1'='1")));
        assertEquals(1, found.size());
        assertEquals(10, found.get(0).seconds);
        assertNull(found.get(0).note);

        first.seconds = 11;
        db.replace(first);
        Answer again = db.findFirst(Selector.from(Answer.class).where(WhereBuilder.b("answerId", "=", first.getId())));
        assertEquals(11, again.seconds);
        assertEquals(2, db.findAll(Selector.from(Answer.class)).size());

        db.delete(Answer.class, WhereBuilder.b("answerPaperKey", "=", "p2"));
        List<Answer> left = db.findAll(Selector.from(Answer.class));
        assertEquals(1, left.size());
        assertEquals("p1' OR '1'='1", left.get(0).paperKey);
        db.delete(left.get(0));
        assertTrue(db.findAll(Selector.from(Answer.class)).isEmpty());
    }

    @Test
    public void columnDefaultAppliesToRowsWrittenBySql() throws DbException {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "d.db", 1, null);
        db.createTableIfNotExist(Answer.class);
        db.execNonQuery("INSERT INTO tableAnswer (answerPaperKey) VALUES ('p')");
        Answer a = db.findFirst(Selector.from(Answer.class));
        assertEquals(7, a.seconds);
        assertNull(db.findFirst(Selector.from(Answer.class).where(WhereBuilder.b("answerPaperKey", "=", null))));
    }
}
