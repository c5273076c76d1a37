/*
 * Builds strings like "Foo{a=1, b=true}" from a linked list of name/value holders. Values are
 * appended at the tail in call order. The head is an empty sentinel, so the list is never empty
 * and is never printed. With omitNullValues set, toString skips holders whose value is null.
 */
package unnamed;

public final class ToStringBuilder {
   public ValueHolder holderHead;
   public ValueHolder holderTail;
   public boolean omitNullValues;
   public final String className;

   public ToStringBuilder(String className) {
      this.holderHead = new ValueHolder();
      this.holderTail = this.holderHead;
      this.omitNullValues = false;
      // A null class name throws at once.
      if (className == null) {
         throw new NullPointerException();
      } else {
         this.className = className;
      }
   }

   public ToStringBuilder addBooleanValue(String name, boolean value) {
      return this.addValue(name, String.valueOf(value));
   }

   @Override
   public String toString() {
      boolean omitNulls = this.omitNullValues;
      StringBuilder builder = new StringBuilder(32);
      builder.append(this.className);
      builder.append('{');
      ValueHolder holder = this.holderHead.next;

      String separator;
      for(separator = ""; holder != null; holder = holder.next) {
         // The separator is written before every entry but the first one printed, so skipped nulls
         // leave no stray comma.
         if (!omitNulls || holder.value != null) {
            builder.append(separator);
            String name = holder.name;
            if (name != null) {
               builder.append(name);
               builder.append('=');
            }

            // A null value that is not omitted prints as "null".
            builder.append(holder.value);
            separator = ", ";
         }
      }

      builder.append('}');
      return builder.toString();
   }

   public final ToStringBuilder addValue(String name, Object value) {
      ValueHolder holder = new ValueHolder();
      // The holder is linked and the tail moved before the name check, so insertion order is kept.
      this.holderTail.next = holder;
      this.holderTail = holder;
      holder.value = value;
      if (name == null) {
         throw new NullPointerException();
      } else {
         holder.name = name;
         return this;
      }
   }

   public static final class ValueHolder {
      public String name;
      public Object value;
      public ValueHolder next;

      public ValueHolder() {
      }
   }
}
