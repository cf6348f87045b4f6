/*
 * Turns effect spans into AnimationEffects lists. Built-in effects go through a static registry
 * keyed by EffectType, and custom effects use a generator created from the span id. The static
 * matrix is shared scratch state for generators that need to transform rectangles. mergeSpans runs
 * before generation: it resolves overlapping spans so that, for different effects, a later span
 * takes its time from earlier ones.
 */
package com.rd.vecore.utils.convert;

import android.graphics.Matrix;
import android.util.SparseArray;

import com.rd.vecore.models.EffectResourceStore;
import com.rd.vecore.models.EffectType;
import com.rd.vecore.models.internal.EffectSpan;
import com.rd.xpk.editor.modal.AnimationEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 动画生成器
 */
public class AnimationConverter {

    /**
     * Generators in this package share this matrix. Each one must reset it before use, because
     * nothing resets it between calls.
     */
    static Matrix matrix = new Matrix();
    private static Map<EffectType, EffectGenerator> generators = new HashMap<>();

    static {
        register(EffectType.AWAKENE, new AwakenEffectGenerator());
        register(EffectType.HEARTBEAT, new ColorEffectSorter());
        register(EffectType.TREMBLE, new TrembleEffectGenerator());
        register(EffectType.SPOTLIGHT, new RandomEffectGenerator());
    }


    /**
     * @hide 生成器接口类
     */
    public static interface EffectGenerator {
        /**
         * 生成
         *
         * @param startTime     开始
         * @param endTime       结束
         * @param resourceStore 外部资源
         * @return 效果组
         */
        List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore resourceStore);
    }

    /**
     * 注册
     *
     * @param effectType 效果类型
     * @param g          产生者
     */
    private static void register(EffectType effectType, EffectGenerator g) {
        generators.put(effectType, g);
    }

    /**
     * 生成
     *
     * @param span 片段
     * @return null is error
     */
    public static List<AnimationEffects> generate(EffectSpan span) {

        // A span counts as built-in only when it has a type and its id is -1. Any other id selects
        // a custom generator. A span with no type and id -1 falls through and returns null.
        if (span.getType() != null && span.getId() == -1) {
            EffectGenerator g = generators.get(span.getType());
            if (!(span.getStart() < span.getEnd()) || g == null) {
                return null;
            }
            return g.generate(span.getStart(), span.getEnd(), span);
        } else if (span.getId() != -1) {
            // A new custom generator is built for every call. The span itself is passed as the
            // resource store, so the generator reads its extra data from the span.
            EffectGenerator g = new CustomEffectGenerator(span.getId());

            if (!(span.getStart() < span.getEnd())) {
                return null;
            }
            return g.generate(span.getStart(), span.getEnd(), span);
        }
        return null;
    }

    /**
     * 合并时段
     *
     * @param out  输出
     * @param list 输入时段
     * @return 输入少于2个时段时为false, 否则为true
     */
    public static boolean mergeSpans(List<EffectSpan> out, List<EffectSpan> list) {
        // With fewer than two spans there is nothing to merge, and out is left untouched.
        if (list.size() <= 1) {
            return false;
        }
        int s = list.size();
        SparseArray<List<EffectSpan>> stypes = new SparseArray<>();
        for (int i = 0; i < s; i++) {
            EffectSpan span = list.get(i);

            List<EffectSpan> spans;
            int sparseKey;
            // Spans are grouped by key: the type ordinal for built-in spans and the id for custom
            // spans. Each group is built from the first span carrying its key.
            if (span.getType() != null && span.getId() == -1) {
                sparseKey = span.getType().ordinal();
                spans = stypes.get(sparseKey);
            } else {
                sparseKey = span.getId();
                spans = stypes.get(sparseKey);
            }

            if (spans == null) {
                spans = new ArrayList<>();
                stypes.append(sparseKey, spans);
            } else {
                // A later span whose key already has a group was already handled by the inner loop
                // of that group's first span, so it is skipped here.
                continue;
            }

            // The first span goes into its group itself, not as a copy. Trimming in the loop below
            // can therefore change the caller's EffectSpan objects.
            spans.add(span);
            for (int j = i + 1; j < list.size(); j++) {
                EffectSpan es2 = list.get(j);


                // For the same effect, a later span is copied and added unless it duplicates one
                // already in the group. A duplicate's copy absorbs its overlaps, and every group
                // member it contains is dropped in its favour.
                if (es2.getType() == span.getType() && es2.getId() == span.getId()) {

                    if (!es2.isDuplicateIn(spans)) {
                        EffectSpan dump = new EffectSpan(es2);
                        spans.add(dump);
                    } else {
                        EffectSpan es2Copy = new EffectSpan(es2);
                        es2Copy.absorbOverlaps(spans);

                        ListIterator<EffectSpan> iter = spans.listIterator();
                        while (iter.hasNext()) {
                            EffectSpan next = iter.next();
                            if (es2Copy.contains(next)) {
                                iter.remove();
                            }
                        }
                        spans.add(es2Copy);
                    }
                } else {
                    // A span of a different effect takes priority over this group. Group spans it
                    // fully covers are removed, a group span that covers it is split around it,
                    // and a partial overlap is trimmed. For example, a group span 0 to 10 meeting
                    // 3 to 5 becomes 0 to 3 and 5 to 10.
                    ListIterator<EffectSpan> iter = spans.listIterator();
                    while (iter.hasNext()) {
                        EffectSpan next = iter.next();
                        if (es2.contains(next)) {
                            iter.remove();
                        } else if (next.contains(es2)) {
                            /*es2 被 next 包裹*/
                            iter.remove();
                            // The split pieces keep the original id, type and extra data. A piece
                            // is added only when it has positive length.
                            if (next.getStart() < es2.getStart()) {
                                iter.add(new EffectSpan(next.getId(), next.getType(), next.getStart(), es2.getStart(), next.getExtra()));
                            }
                            if (es2.getEnd() < next.getEnd()) {
                                iter.add(new EffectSpan(next.getId(), next.getType(), es2.getEnd(), next.getEnd(), next.getExtra()));
                            }
                        } else if (es2.overlaps(next)) {
                            // If the group span starts before es2, its end is pulled back to es2's
                            // start. Otherwise, if it starts inside es2, its start is pushed to
                            // es2's end. For example, 4 to 8 against 2 to 6 becomes 6 to 8.
                            if (next.getEnd() > es2.getStart() && next.getStart() < es2.getStart()) {
                                next.setEnd(es2.getStart());
                            } else if (next.getStart() < es2.getEnd() && next.getStart() > es2.getStart()) {
                                next.setStart(es2.getEnd());
                            }
                        }

                    }

                }

            }
        }

        // SparseArray keeps its keys in ascending order, so groups reach out sorted by key, not in
        // input order.
        for (int j = 0, m = stypes.size(); j < m; j++) {
            List<EffectSpan> spans = stypes.valueAt(j);
            out.addAll(spans);
        }

        return true;
    }

}
