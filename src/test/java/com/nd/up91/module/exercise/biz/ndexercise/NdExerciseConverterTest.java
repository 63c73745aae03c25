/*
 * Checks NdExerciseConverter built on the shared mapper. A wrapped status answer maps to
 * statistics and to a last status, and a body that is not JSON comes back unchanged when String is
 * asked for. Data of the wrong shape becomes null on code 0, but the same mismatch with a non-zero
 * Code throws ConversionException.
 */
package com.nd.up91.module.exercise.biz.ndexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.ExerciseStatusEntry;
import com.nd.up91.module.exercise.biz.ndexercise.entrys.NdExerciseBaseEntry;
import com.nd.up91.module.exercise.request.ObjectMapperUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;

/** Reading the exercise server's answers: plain text, data of another shape, and error answers. */
public class NdExerciseConverterTest {

    private final NdExerciseConverter converter = new NdExerciseConverter(ObjectMapperUtils.getMapperInstance());
    /**
     * The wrapper type with ExerciseStatusEntry as its data type, reused for every call.
     */
    private final JavaType statusType = ObjectMapperUtils.constructParametricType(NdExerciseBaseEntry.class, ExerciseStatusEntry.class);

    private static TypedByteArray body(String json) {
        return new TypedByteArray("application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void readsDataAndPlainText() throws Exception {
        NdExerciseBaseEntry<ExerciseStatusEntry> entry = (NdExerciseBaseEntry<ExerciseStatusEntry>) converter.fromBody(
                body("{\"Code\":0,\"Data\":{\"Status\":1,\"TotalCount\":10,\"DoneCount\":4,\"CorrectCount\":3,\"Extra\":1}}"), statusType);
        assertEquals(3, entry.getData().toPaperStatic().getRightCnt());
        assertEquals(1, entry.getData().toPaperLastStatus().getLastStatus());
        // Text that is not JSON is returned as-is when the target type is String.
        assertEquals("完成 {x", converter.fromBody(body("完成 {x"), String.class));
    }

    @Test
    public void dataOfAnotherShapeIsDroppedButErrorsThrow() throws Exception {
        // Code 0 with an array where an object is expected yields a null Data and no exception.
        NdExerciseBaseEntry<?> entry = (NdExerciseBaseEntry<?>) converter.fromBody(body("{\"Code\":0,\"Data\":[1,2]}"), statusType);
        assertNull(entry.getData());
        try {
            // Code 401 with the same mismatch must throw.
            converter.fromBody(body("{\"Code\":401,\"Message\":\"未登录\",\"Data\":[1]}"), statusType);
            fail("an error answer whose data does not fit must throw");
        } catch (ConversionException expected) {
        }
    }
}
