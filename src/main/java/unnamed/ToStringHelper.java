/*
 * Builds a string like "Point{x=1, y=2}" from the instance's simple class name and name=value
 * pairs added in order. Each pair is formatted as it is added.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {
   public final Object instance;
   public final List<String> values;

   public ToStringHelper(Object instance) {
      Preconditions.checkNotNull(instance);
      this.instance = instance;
      this.values = new ArrayList<>();
   }

   public final ToStringHelper addValue(String name, Object value) {
      List<String> values = this.values;
      Preconditions.checkNotNull(name);
      // A null value becomes "null"; a null name throws in the checkNotNull call above.
      String valueString = String.valueOf(value);
      // The builder's initial capacity is only a size hint and does not change the text.
      values.add((new StringBuilder(WindowUtils.computeOffset(name, 1) + valueString.length())).append(name).append("=").append(valueString).toString());
      return this;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(100);
      builder.append(this.instance.getClass().getSimpleName());
      builder.append('{');
      int size = this.values.size();

      for(int i = 0; i < size; ++i) {
         builder.append(this.values.get(i));
         // No separator after the last entry, so one pair gives "Point{x=1}".
         if (i < size - 1) {
            builder.append(", ");
         }
      }

      builder.append('}');
      return builder.toString();
   }
}
