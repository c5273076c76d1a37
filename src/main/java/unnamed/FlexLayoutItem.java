/*
 * Describes one child in a flexbox-style layout: its size limits, margins, order, alignment,
 * wrapping and grow/shrink factors. It extends Parcelable so items can be saved and restored.
 */
package unnamed;

import android.os.Parcelable;

public interface FlexLayoutItem extends Parcelable {
   int getAlignSelf();

   int getMinWidth();

   int getMinHeight();

   boolean isWrapBefore();

   float getFlexGrow();

   int getHeight();

   int getOrder();

   int getWidth();

   int getMaxWidth();

   int getMaxHeight();

   float getFlexBasisPercent();

   int getMarginLeft();

   int getMarginTop();

   float getFlexShrink();

   int getMarginRight();

   int getMarginBottom();
}
