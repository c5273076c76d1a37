/*
 * Lite protobuf-style message that holds a count, two booleans and two repeated fields, one of
 * Item2 and one of PlaylistResponse. Loading the class registers its default instance in
 * LiteMessage.defaultInstanceMap. The generic runtime reaches creation, builders, schema info and
 * parsing through dynamicMethod. The repeated fields start as the shared empty list and are copied
 * into mutable lists on their first write.
 */
package unnamed;

import java.util.List;

public final class ItemListMessage extends
        LiteMessage<ItemListMessage, ItemListMessage.Builder> implements MessageOrBuilder  {

    public static volatile MessageParser<ItemListMessage> PARSER;
    public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();

    // Field names are referenced by the message schema and must not change.
    public int zzc;
    public int zzd;
    public boolean zzg;
    public boolean zzh;
    /**
     * Both lists begin as the shared immutable ArrayProtoList.EMPTY, which is why the setters copy
     * before writing.
     */
    public ProtoList<Item2> zze = (ProtoList<Item2>) (ProtoList) ArrayProtoList.EMPTY;
    public ProtoList<PlaylistResponse> zzf = (ProtoList<PlaylistResponse>) (ProtoList) ArrayProtoList.EMPTY;

    static {
        LiteMessage.defaultInstanceMap.put(ItemListMessage.class, DEFAULT_INSTANCE);
    }

    public final boolean hasCount() {
        // Bit 0 of zzc marks whether a count was set; getCount returns zzd either way, which is 0
        // while unset.
        return (1 & zzc) != 0;
    }

    public final int getCount() {
        return zzd;
    }

    public final List<Item2> getItemsList() {
        return zze;
    }

    public final int getItemsCount() {
        return zze.size();
    }

    public final Item2 getItem(int index) {
        return zze.get(index);
    }

    public final void setItem(int index, Item2 item) {
        // Calling getClass on a null item throws NullPointerException before either list is
        // touched.
        item.getClass();
        ProtoList<Item2> list = this.zze;
        // Copy-on-write: an immutable list, such as the shared empty one, is replaced by a mutable
        // copy so the shared list itself is not changed.
        if (!((AbstractProtoList) list).isMutable) {
            this.zze = LiteMessage.mutableCopy(list);
        }
        this.zze.set(index, item);
    }

    public final List<PlaylistResponse> getOtherItemsList() {
        return zzf;
    }

    public final int getOtherItemsCount() {
        return zzf.size();
    }

    public final PlaylistResponse getOtherItem(int index) {
        return zzf.get(index);
    }

    public final void setOtherItem(int index, PlaylistResponse item) {
        item.getClass();
        ProtoList<PlaylistResponse> list = this.zzf;
        if (!((AbstractProtoList) list).isMutable) {
            this.zzf = LiteMessage.mutableCopy(list);
        }
        this.zzf.set(index, item);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method is 1-based and mapped through MethodSwitchMap.values, so 0 would index -1 and
        // throw; mapped values outside 1 to 7 throw UnsupportedOperationException.
        switch (MethodSwitchMap.values[method - 1]) {
            case 1:
                return new ItemListMessage();
            case 2:
                return new ItemListMessage.Builder((MethodSwitchMap) null);
            case 3:
                Object[] objects = new Object[]{"", "", "", Item2.class, "", PlaylistResponse.class, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser parser;
                // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully
                // built parser, and the lock lets only one thread create it.
                if ((parser = PARSER) == null) {
                    synchronized (ItemListMessage.class) {
                        if ((parser = PARSER) == null) {
                            parser = new LiteMessage.DefaultParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case 6:
                // Returns the byte 1 unconditionally; case 7 returns null.
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<ItemListMessage, ItemListMessage.Builder> implements MessageOrBuilder {
        public Builder() {
            // Both builders start from the shared default instance.
            super(ItemListMessage.DEFAULT_INSTANCE);
        }

        public Builder(MethodSwitchMap ignored) {
            super(ItemListMessage.DEFAULT_INSTANCE);
        }
    }
}
