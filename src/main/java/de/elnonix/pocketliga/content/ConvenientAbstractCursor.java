/*
 * Routes each typed read of an AbstractCursor through the single abstract applyToCursor, passing
 * one of nine shared static functions that performs the matching Cursor call on the pair the
 * subclass finds. The subclass owns positioning and column mapping, and AbstractCursor's getCount
 * and getColumnNames stay for it to supply. Nothing is cached here, so each getter call reads the
 * backing cursor afresh.
 */
package de.elnonix.pocketliga.content;

import android.database.AbstractCursor;
import android.database.Cursor;

import com.google.common.base.Function;

import org.javatuples.Pair;

/**
 * Base for cursors built from other cursors. A subclass only maps a column to the cursor and the
 * column there that hold its value; every getter reads the value from that cursor.
 */
public abstract class ConvenientAbstractCursor extends AbstractCursor {

    /**
     * Stateless, so one instance serves every cursor of this kind; the pair carries the backing
     * cursor as value0 and that cursor's own column index as value1.
     */
    private static final Function<Pair<Cursor, Integer>, String> GET_STRING = new Function<Pair<Cursor, Integer>, String>() {
        @Override
        public String apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getString(input.getValue1());
        }
    };

    /**
     * The primitive result is boxed to fit Function's generic type and unboxed again in getShort;
     * the int, long, float, double and boolean functions work the same way.
     */
    private static final Function<Pair<Cursor, Integer>, Short> GET_SHORT = new Function<Pair<Cursor, Integer>, Short>() {
        @Override
        public Short apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getShort(input.getValue1());
        }
    };

    private static final Function<Pair<Cursor, Integer>, Integer> GET_INT = new Function<Pair<Cursor, Integer>, Integer>() {
        @Override
        public Integer apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getInt(input.getValue1());
        }
    };

    private static final Function<Pair<Cursor, Integer>, Long> GET_LONG = new Function<Pair<Cursor, Integer>, Long>() {
        @Override
        public Long apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getLong(input.getValue1());
        }
    };

    private static final Function<Pair<Cursor, Integer>, Float> GET_FLOAT = new Function<Pair<Cursor, Integer>, Float>() {
        @Override
        public Float apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getFloat(input.getValue1());
        }
    };

    private static final Function<Pair<Cursor, Integer>, Double> GET_DOUBLE = new Function<Pair<Cursor, Integer>, Double>() {
        @Override
        public Double apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getDouble(input.getValue1());
        }
    };

    private static final Function<Pair<Cursor, Integer>, byte[]> GET_BLOB = new Function<Pair<Cursor, Integer>, byte[]>() {
        @Override
        public byte[] apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getBlob(input.getValue1());
        }
    };

    /**
     * Passes on the backing cursor's type code, so getType of a mapped column reports, for
     * example, FIELD_TYPE_NULL exactly where the backing row holds null.
     */
    private static final Function<Pair<Cursor, Integer>, Integer> GET_TYPE = new Function<Pair<Cursor, Integer>, Integer>() {
        @Override
        public Integer apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().getType(input.getValue1());
        }
    };

    private static final Function<Pair<Cursor, Integer>, Boolean> IS_NULL = new Function<Pair<Cursor, Integer>, Boolean>() {
        @Override
        public Boolean apply(final Pair<Cursor, Integer> input) {
            return input.getValue0().isNull(input.getValue1());
        }
    };

    /**
     * Finds the cursor and its column that hold the given column of this cursor and applies func
     * to that pair. The found cursor must already sit on the row of this cursor's position.
     */
    protected abstract <T> T applyToCursor(int column, Function<Pair<Cursor, Integer>, T> func);

    /**
     * Each getter passes this cursor's own column index; translating it to the backing cursor's
     * index is left entirely to applyToCursor.
     */
    @Override
    public String getString(final int column) {
        return applyToCursor(column, GET_STRING);
    }

    @Override
    public short getShort(final int column) {
        // If applyToCursor returns null, unboxing to short throws NullPointerException; the other
        // primitive getters behave the same way.
        return applyToCursor(column, GET_SHORT);
    }

    @Override
    public int getInt(final int column) {
        return applyToCursor(column, GET_INT);
    }

    @Override
    public long getLong(final int column) {
        return applyToCursor(column, GET_LONG);
    }

    @Override
    public float getFloat(final int column) {
        return applyToCursor(column, GET_FLOAT);
    }

    @Override
    public double getDouble(final int column) {
        return applyToCursor(column, GET_DOUBLE);
    }

    @Override
    public byte[] getBlob(final int column) {
        return applyToCursor(column, GET_BLOB);
    }

    @Override
    public int getType(final int column) {
        return applyToCursor(column, GET_TYPE);
    }

    @Override
    public boolean isNull(final int column) {
        // Like getType, this answers from the backing row, so isNull and getType agree for each
        // mapped column.
        return applyToCursor(column, IS_NULL);
    }
}
