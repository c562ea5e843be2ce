/*
 * Defines a protocol buffer message, Data, that holds a required string key, five repeated scalar
 * lists (bytes, int32, double, bool, int64) and a repeated list of nested Data children, so values
 * can form a tree. An immutable Data is made in one of two ways. PARSER's private constructor
 * reads tags from a CodedInputStream until end of input. A Builder collects values and hands its
 * lists to a new message in buildPartial. Builder and message share lists by copy-on-write,
 * tracked by bits in the builder's bitField0_. The outer static block builds the descriptor and
 * field accessor table that reflection-based calls use, and DataOrBuilder lets callers read a
 * message and a builder through the same methods.
 */
package com.solbevex.packet;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;

/**
 * Outer holder class. Its private constructor keeps it from being instantiated elsewhere. It
 * groups the message type, its read interface and the descriptor state that the static block at
 * its end builds.
 */
public final class CFSPacket {
  private CFSPacket() {}
  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Immutable message value. Presence of the key is kept in bit 0x1 of bitField0_. Each repeated
   * field is a list that is never null once initFields, the parse constructor or buildPartial has
   * set it. The list getters return these lists directly, without copying.
   */
  public static final class Data extends
      GeneratedMessage
      implements DataOrBuilder {
    // Use Data.newBuilder() to construct.
    private Data(Builder builder) {
      // Builder-side constructor. It takes only the superclass state and the builder's unknown
      // fields; buildPartial assigns every field and the presence bits right after this returns.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance. It leaves every field reference null until the static
     * block calls initFields, and gives the instance the shared empty unknown-field set.
     */
    private Data(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared instance with an unset empty key and all lists empty. Builder.mergeFrom compares
     * against it by identity and returns at once when merging it.
     */
    private static final Data defaultInstance;
    public static Data getDefaultInstance() {
      return defaultInstance;
    }

    public Data getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Tags this class does not recognize are kept here and written back out by writeTo. A parse
     * followed by reserialization therefore keeps them.
     */
    private final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor. It starts from defaults, so any field absent from the input reads as
     * empty. It then consumes tags until end of input or an end-group tag, appending repeated
     * values in the order they arrive.
     */
    private Data(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // Local flags for which lists this parse has replaced with its own ArrayList. The bits match
      // the builder's layout (0x2 for field 2 through 0x40 for field 7) and are separate from
      // bitField0_, which only records key presence.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input, which ends the loop. Any other tag is the field
          // number shifted left three bits, ORed with the wire type; for example 10 = (1 << 3) | 2
          // is field 1, length-delimited.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Tags not matched below are stored in unknownFields. parseUnknownField returns
              // false on an end-group tag, which also ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The key is kept as raw bytes; getKey decodes it to text only when first asked.
              // Setting bit 0x1 marks it present even if it is empty. If the key tag repeats, the
              // later value overwrites the earlier one.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              key_ = bs;
              break;
            }
            case 18: {
              // The first element of a list replaces the shared immutable empty list with a fresh
              // ArrayList. The local bit makes this happen once, so later elements append to the
              // same list.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                stringValue_ = new java.util.ArrayList<ByteString>();
                mutable_bitField0_ |= 0x00000002;
              }
              stringValue_.add(input.readBytes());
              break;
            }
            // Tag 24 is field 3 as a single varint: one element per tag.
            case 24: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                intValue_ = new java.util.ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000004;
              }
              intValue_.add(input.readInt32());
              break;
            }
            // Tag 26 is field 3 in packed form: one length prefix followed by back-to-back
            // varints. pushLimit confines reads to that length, the loop drains it, and popLimit
            // restores the outer limit. Packed and single-value forms may both appear and append
            // to the same list; for example, a packed block of length 3 holding 1, 2, 3 adds three
            // elements.
            case 26: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // The list is allocated only when the packed block is non-empty, so a zero-length
              // block leaves the field at its empty default.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004) && input.getBytesUntilLimit() > 0) {
                intValue_ = new java.util.ArrayList<Integer>();
                mutable_bitField0_ |= 0x00000004;
              }
              while (input.getBytesUntilLimit() > 0) {
                intValue_.add(input.readInt32());
              }
              input.popLimit(limit);
              break;
            }
            // Tag 33 is field 4 with wire type 1: a fixed eight-byte double.
            case 33: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                doubleValue_ = new java.util.ArrayList<Double>();
                mutable_bitField0_ |= 0x00000008;
              }
              doubleValue_.add(input.readDouble());
              break;
            }
            // Packed doubles. Each value is fixed at eight bytes, so a block of length 24 yields
            // three elements.
            case 34: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                doubleValue_ = new java.util.ArrayList<Double>();
                mutable_bitField0_ |= 0x00000008;
              }
              while (input.getBytesUntilLimit() > 0) {
                doubleValue_.add(input.readDouble());
              }
              input.popLimit(limit);
              break;
            }
            // Tag 40 is field 5 as a varint; readBool returns true for any nonzero varint.
            case 40: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                booleanValue_ = new java.util.ArrayList<Boolean>();
                mutable_bitField0_ |= 0x00000010;
              }
              booleanValue_.add(input.readBool());
              break;
            }
            // Packed bools, one varint each, with the same limit handling as the other packed
            // cases.
            case 42: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010) && input.getBytesUntilLimit() > 0) {
                booleanValue_ = new java.util.ArrayList<Boolean>();
                mutable_bitField0_ |= 0x00000010;
              }
              while (input.getBytesUntilLimit() > 0) {
                booleanValue_.add(input.readBool());
              }
              input.popLimit(limit);
              break;
            }
            // Tag 48 is field 6 as a varint, read as a signed 64-bit value.
            case 48: {
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                longValue_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000020;
              }
              longValue_.add(input.readInt64());
              break;
            }
            // Packed longs; each varint may take one to ten bytes, so the loop runs until the
            // limit is used up rather than counting elements.
            case 50: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020) && input.getBytesUntilLimit() > 0) {
                longValue_ = new java.util.ArrayList<Long>();
                mutable_bitField0_ |= 0x00000020;
              }
              while (input.getBytesUntilLimit() > 0) {
                longValue_.add(input.readInt64());
              }
              input.popLimit(limit);
              break;
            }
            // Tag 58 is field 7: a length-delimited nested Data, parsed recursively through PARSER
            // up to the stream's recursion limit. readMessage parses the child partially, so a
            // child without a key is not rejected here; only an isInitialized check on the whole
            // tree catches it.
            case 58: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                childData_ = new java.util.ArrayList<CFSPacket.Data>();
                mutable_bitField0_ |= 0x00000040;
              }
              childData_.add(input.readMessage(CFSPacket.Data.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the partly filled message is attached to the exception so
        // Builder.mergeFrom can still keep what was read.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other IO failure is rewrapped as InvalidProtocolBufferException with the same text,
        // and also carries the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure. Each list allocated during this parse is wrapped
        // unmodifiable, so neither a finished message nor a partial one can be changed through its
        // list getters.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          stringValue_ = java.util.Collections.unmodifiableList(stringValue_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          intValue_ = java.util.Collections.unmodifiableList(intValue_);
        }
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          doubleValue_ = java.util.Collections.unmodifiableList(doubleValue_);
        }
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          booleanValue_ = java.util.Collections.unmodifiableList(booleanValue_);
        }
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          longValue_ = java.util.Collections.unmodifiableList(longValue_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          childData_ = java.util.Collections.unmodifiableList(childData_);
        }
        // Unknown fields are frozen last, after every tag has been consumed or the parse has
        // failed.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the message descriptor that the outer static block stored, message type 0 of the
     * file descriptor.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return CFSPacket.internal_static_CFSPacket_Data_descriptor;
    }

    /**
     * Reflection accessors. ensureFieldAccessorsInitialized binds the names listed in the outer
     * static block to this class's and the builder's methods.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return CFSPacket.internal_static_CFSPacket_Data_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              CFSPacket.Data.class, CFSPacket.Data.Builder.class);
    }

    /**
     * Shared parser used by every parseFrom overload and by field 7. parsePartialFrom does not
     * check the required key; the library's parseFrom methods add that check on top of it.
     */
    public static Parser<Data> PARSER =
        new AbstractParser<Data>() {
      public Data parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Data(input, extensionRegistry);
      }
    };

    @Override
    public Parser<Data> getParserForType() {
      return PARSER;
    }

    /**
     * Only bit 0x1 (key present) is used on the message. The repeated fields need no presence bits
     * because an empty list means the field is absent.
     */
    private int bitField0_;
    // required string key = 1;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. The two getters convert between the forms and cache
     * the result here, so one value switches form depending on which getter ran last.
     */
    private Object key_;
    /**
     * <code>required string key = 1;</code>
     */
    public boolean hasKey() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>required string key = 1;</code>
     */
    public String getKey() {
      // If the key is still raw bytes it is decoded as UTF-8. The String is cached only when the
      // bytes are valid UTF-8, so invalid bytes stay intact for getKeyBytes and writeTo; each call
      // on such a key decodes again.
      Object ref = key_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          key_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string key = 1;</code>
     */
    public ByteString
        getKeyBytes() {
      // Reverse conversion: a String key is encoded to UTF-8 once and the ByteString cached.
      // writeTo and getSerializedSize both read the key through this method.
      Object ref = key_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        key_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // repeated bytes stringValue = 2;
    public static final int STRINGVALUE_FIELD_NUMBER = 2;
    /**
     * Repeated bytes values. The parse constructor and buildPartial wrap a list they own
     * unmodifiable before it is assigned here; the getters below hand it out as is.
     */
    private java.util.List<ByteString> stringValue_;
    /**
     * <code>repeated bytes stringValue = 2;</code>
     */
    public java.util.List<ByteString>
        getStringValueList() {
      return stringValue_;
    }
    /**
     * <code>repeated bytes stringValue = 2;</code>
     */
    public int getStringValueCount() {
      // Count of elements; 0 for an absent field, never a null-pointer failure, because the list
      // is at least the empty list.
      return stringValue_.size();
    }
    /**
     * <code>repeated bytes stringValue = 2;</code>
     */
    public ByteString getStringValue(int index) {
      // index must be in 0..count-1, otherwise the list throws IndexOutOfBoundsException.
      return stringValue_.get(index);
    }

    // repeated int32 intValue = 3;
    public static final int INTVALUE_FIELD_NUMBER = 3;
    private java.util.List<Integer> intValue_;
    /**
     * <code>repeated int32 intValue = 3;</code>
     */
    public java.util.List<Integer>
        getIntValueList() {
      return intValue_;
    }
    /**
     * <code>repeated int32 intValue = 3;</code>
     */
    public int getIntValueCount() {
      return intValue_.size();
    }
    /**
     * <code>repeated int32 intValue = 3;</code>
     */
    public int getIntValue(int index) {
      // Unboxes the stored Integer to int.
      return intValue_.get(index);
    }

    // repeated double doubleValue = 4;
    public static final int DOUBLEVALUE_FIELD_NUMBER = 4;
    private java.util.List<Double> doubleValue_;
    /**
     * <code>repeated double doubleValue = 4;</code>
     */
    public java.util.List<Double>
        getDoubleValueList() {
      return doubleValue_;
    }
    /**
     * <code>repeated double doubleValue = 4;</code>
     */
    public int getDoubleValueCount() {
      return doubleValue_.size();
    }
    /**
     * <code>repeated double doubleValue = 4;</code>
     */
    public double getDoubleValue(int index) {
      // Unboxes the stored Double.
      return doubleValue_.get(index);
    }

    // repeated bool booleanValue = 5;
    public static final int BOOLEANVALUE_FIELD_NUMBER = 5;
    private java.util.List<Boolean> booleanValue_;
    /**
     * <code>repeated bool booleanValue = 5;</code>
     */
    public java.util.List<Boolean>
        getBooleanValueList() {
      return booleanValue_;
    }
    /**
     * <code>repeated bool booleanValue = 5;</code>
     */
    public int getBooleanValueCount() {
      return booleanValue_.size();
    }
    /**
     * <code>repeated bool booleanValue = 5;</code>
     */
    public boolean getBooleanValue(int index) {
      // Unboxes the stored Boolean.
      return booleanValue_.get(index);
    }

    // repeated int64 longValue = 6;
    public static final int LONGVALUE_FIELD_NUMBER = 6;
    private java.util.List<Long> longValue_;
    /**
     * <code>repeated int64 longValue = 6;</code>
     */
    public java.util.List<Long>
        getLongValueList() {
      return longValue_;
    }
    /**
     * <code>repeated int64 longValue = 6;</code>
     */
    public int getLongValueCount() {
      return longValue_.size();
    }
    /**
     * <code>repeated int64 longValue = 6;</code>
     */
    public long getLongValue(int index) {
      // Unboxes the stored Long.
      return longValue_.get(index);
    }

    // repeated .CFSPacket.Data childData = 7;
    public static final int CHILDDATA_FIELD_NUMBER = 7;
    /**
     * Child messages, each a complete Data with its own key and lists; isInitialized and
     * getSerializedSize recurse into them.
     */
    private java.util.List<CFSPacket.Data> childData_;
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    public java.util.List<CFSPacket.Data> getChildDataList() {
      return childData_;
    }
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    public java.util.List<? extends CFSPacket.DataOrBuilder> 
        getChildDataOrBuilderList() {
      // Same list as getChildDataList, typed as the read interface.
      return childData_;
    }
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    public int getChildDataCount() {
      return childData_.size();
    }
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    public CFSPacket.Data getChildData(int index) {
      return childData_.get(index);
    }
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    public CFSPacket.DataOrBuilder getChildDataOrBuilder(
        int index) {
      return childData_.get(index);
    }

    /**
     * Sets defaults: an empty key (its presence bit is left alone) and the shared immutable empty
     * lists, so getters never see null.
     */
    private void initFields() {
      key_ = "";
      stringValue_ = java.util.Collections.emptyList();
      intValue_ = java.util.Collections.emptyList();
      doubleValue_ = java.util.Collections.emptyList();
      booleanValue_ = java.util.Collections.emptyList();
      longValue_ = java.util.Collections.emptyList();
      childData_ = java.util.Collections.emptyList();
    }
    /**
     * Cache for isInitialized: -1 not yet computed, 0 false, 1 true. Caching holds because the
     * message does not change after construction.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // The key is required: a message without bit 0x1 fails, while a key that was set to the
      // empty string passes.
      if (!hasKey()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Each child must itself be initialized, so one child anywhere in the tree lacking a key
      // makes the whole tree fail.
      for (int i = 0; i < getChildDataCount(); i++) {
        if (!getChildData(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the fields in field-number order, then the kept unknown fields, matching the sum that
     * getSerializedSize computes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Computing the size first fills memoizedSerializedSize here and in every child.
      // writeMessage for field 7 then finds each child's length prefix already cached instead of
      // walking the subtree again.
      getSerializedSize();
      // The key is written only when present, so an unset key produces no bytes. It goes through
      // getKeyBytes, so stored bytes are emitted as they were read.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getKeyBytes());
      }
      // Repeated fields are written unpacked, one tag per element, even though the parser also
      // accepts the packed form.
      for (int i = 0; i < stringValue_.size(); i++) {
        output.writeBytes(2, stringValue_.get(i));
      }
      for (int i = 0; i < intValue_.size(); i++) {
        output.writeInt32(3, intValue_.get(i));
      }
      for (int i = 0; i < doubleValue_.size(); i++) {
        output.writeDouble(4, doubleValue_.get(i));
      }
      for (int i = 0; i < booleanValue_.size(); i++) {
        output.writeBool(5, booleanValue_.get(i));
      }
      for (int i = 0; i < longValue_.size(); i++) {
        output.writeInt64(6, longValue_.get(i));
      }
      for (int i = 0; i < childData_.size(); i++) {
        output.writeMessage(7, childData_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cache for getSerializedSize, -1 until first computed; this holds because the message is
     * immutable.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: key "ab" costs one tag byte, one length byte and two data bytes, 4 in total.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getKeyBytes());
      }
      {
        int dataSize = 0;
        for (int i = 0; i < stringValue_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(stringValue_.get(i));
        }
        size += dataSize;
        // Each element also costs one tag byte, because field numbers 1 to 15 encode their tag in
        // a single byte. Example: two 3-byte values give (1 + 3) * 2 = 8 for data with lengths,
        // plus 2 tag bytes, 10 in total.
        size += 1 * getStringValueList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < intValue_.size(); i++) {
          // Varint size depends on the value: 1 takes one byte, 300 takes two, and a negative
          // int32 takes ten because it is sign-extended to 64 bits.
          dataSize += CodedOutputStream
            .computeInt32SizeNoTag(intValue_.get(i));
        }
        size += dataSize;
        size += 1 * getIntValueList().size();
      }
      {
        int dataSize = 0;
        // Doubles are fixed at eight bytes, so no loop is needed: three doubles give 3 * 8 + 3 tag
        // bytes = 27.
        dataSize = 8 * getDoubleValueList().size();
        size += dataSize;
        size += 1 * getDoubleValueList().size();
      }
      {
        int dataSize = 0;
        // A bool is always a one-byte varint, so two bools give 2 + 2 = 4.
        dataSize = 1 * getBooleanValueList().size();
        size += dataSize;
        size += 1 * getBooleanValueList().size();
      }
      {
        int dataSize = 0;
        // int64 varints take 1 to 10 bytes depending on magnitude; any negative value takes ten.
        for (int i = 0; i < longValue_.size(); i++) {
          dataSize += CodedOutputStream
            .computeInt64SizeNoTag(longValue_.get(i));
        }
        size += dataSize;
        size += 1 * getLongValueList().size();
      }
      for (int i = 0; i < childData_.size(); i++) {
        // computeMessageSize adds the tag, the length prefix and the child's own memoized size,
        // recursing through the tree.
        size += CodedOutputStream
          .computeMessageSize(7, childData_.get(i));
      }
      // Unknown fields kept from parsing count toward the size, so writeTo's output length matches
      // it.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    /**
     * Java serialization hook; it only delegates to the superclass.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload delegates to PARSER. Unlike parsePartialFrom, these reject a result
     * whose key, or any child's key, is missing, by throwing InvalidProtocolBufferException.
     */
    public static CFSPacket.Data parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    /**
     * The registry is passed down to nested parses; this file registers no extensions of its own.
     */
    public static CFSPacket.Data parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static CFSPacket.Data parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static CFSPacket.Data parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the whole stream to its end as one message.
     */
    public static CFSPacket.Data parseFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static CFSPacket.Data parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * follow one another on one stream. Returns null when the stream is already at its end.
     */
    public static CFSPacket.Data parseDelimitedFrom(InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static CFSPacket.Data parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Consumes tags from the stream until end of input or an end-group tag.
     */
    public static CFSPacket.Data parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static CFSPacket.Data parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Fresh builder with every field at its default and no presence bits set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CFSPacket.Data prototype) {
      // Copies the prototype's fields through mergeFrom. Lists are shared rather than copied until
      // the builder first changes them.
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder pre-filled from this message; the message itself is not affected by later builder
     * changes.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder tied to a parent builder, so changes made in this nested builder are reported
      // upward through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code CFSPacket.Data}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements CFSPacket.DataOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return CFSPacket.internal_static_CFSPacket_Data_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CFSPacket.internal_static_CFSPacket_Data_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                CFSPacket.Data.class, CFSPacket.Data.Builder.class);
      }

      // Construct using CFSPacket.Data.newBuilder()
      private Builder() {
        // Called from both constructors so the child list starts in field-builder mode whenever
        // the library's alwaysUseFieldBuilders switch is on.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getChildDataFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets every field and clears its bit. In field-builder mode childData_ is null, so the
       * children are cleared through childDataBuilder_ instead.
       */
      public Builder clear() {
        super.clear();
        key_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        stringValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        intValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        doubleValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        booleanValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        longValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        if (childDataBuilder_ == null) {
          childData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
        } else {
          childDataBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        // buildPartial freezes the current lists and the new builder takes them by sharing. Each
        // builder copies before its next write, so the clone and the original change
        // independently.
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return CFSPacket.internal_static_CFSPacket_Data_descriptor;
      }

      public CFSPacket.Data getDefaultInstanceForType() {
        return CFSPacket.Data.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException when the key or any child's key is missing.
       * buildPartial skips this check.
       */
      public CFSPacket.Data build() {
        CFSPacket.Data result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Moves state into a new message. Only the key's presence bit is carried over. Each list
       * this builder owns is wrapped unmodifiable and its bit cleared, so message and builder
       * share it until the builder's next write copies it. Example: addIntValue(5), buildPartial,
       * addIntValue(6) leaves the message with [5] and the builder with [5, 6].
       */
      public CFSPacket.Data buildPartial() {
        CFSPacket.Data result = new CFSPacket.Data(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The key is copied whether or not it is set. An unset key is "" and the message's hasKey
        // stays false because its bit was not carried over.
        result.key_ = key_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          stringValue_ = java.util.Collections.unmodifiableList(stringValue_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.stringValue_ = stringValue_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          intValue_ = java.util.Collections.unmodifiableList(intValue_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.intValue_ = intValue_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          doubleValue_ = java.util.Collections.unmodifiableList(doubleValue_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.doubleValue_ = doubleValue_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          booleanValue_ = java.util.Collections.unmodifiableList(booleanValue_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.booleanValue_ = booleanValue_;
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          longValue_ = java.util.Collections.unmodifiableList(longValue_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.longValue_ = longValue_;
        if (childDataBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040)) {
            childData_ = java.util.Collections.unmodifiableList(childData_);
            bitField0_ = (bitField0_ & ~0x00000040);
          }
          result.childData_ = childData_;
        } else {
          // In field-builder mode the field builder builds each child builder and returns the
          // collected list.
          result.childData_ = childDataBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Fast path for another Data. Any other Message type goes through the superclass, which
        // merges field by field through the descriptor.
        if (other instanceof CFSPacket.Data) {
          return mergeFrom((CFSPacket.Data)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(CFSPacket.Data other) {
        // Merging the default instance changes nothing, so it is skipped by identity.
        if (other == CFSPacket.Data.getDefaultInstance()) return this;
        // A set key in other overwrites this builder's key; an unset one leaves it alone. key_ is
        // copied in whichever form, String or ByteString, other holds it.
        if (other.hasKey()) {
          bitField0_ |= 0x00000001;
          key_ = other.key_;
          onChanged();
        }
        // Repeated fields append. If this builder's list is empty, other's list is adopted without
        // copying and the ownership bit cleared, so the next write copies it. Otherwise the list
        // is made private and the elements appended; for example, [1] merged with [2, 3] gives [1,
        // 2, 3].
        if (!other.stringValue_.isEmpty()) {
          if (stringValue_.isEmpty()) {
            stringValue_ = other.stringValue_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureStringValueIsMutable();
            stringValue_.addAll(other.stringValue_);
          }
          onChanged();
        }
        if (!other.intValue_.isEmpty()) {
          if (intValue_.isEmpty()) {
            intValue_ = other.intValue_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureIntValueIsMutable();
            intValue_.addAll(other.intValue_);
          }
          onChanged();
        }
        if (!other.doubleValue_.isEmpty()) {
          if (doubleValue_.isEmpty()) {
            doubleValue_ = other.doubleValue_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureDoubleValueIsMutable();
            doubleValue_.addAll(other.doubleValue_);
          }
          onChanged();
        }
        if (!other.booleanValue_.isEmpty()) {
          if (booleanValue_.isEmpty()) {
            booleanValue_ = other.booleanValue_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureBooleanValueIsMutable();
            booleanValue_.addAll(other.booleanValue_);
          }
          onChanged();
        }
        if (!other.longValue_.isEmpty()) {
          if (longValue_.isEmpty()) {
            longValue_ = other.longValue_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureLongValueIsMutable();
            longValue_.addAll(other.longValue_);
          }
          onChanged();
        }
        // Children follow the same rules in list mode. In field-builder mode they go through
        // childDataBuilder_, because childData_ is null there.
        if (childDataBuilder_ == null) {
          if (!other.childData_.isEmpty()) {
            if (childData_.isEmpty()) {
              childData_ = other.childData_;
              bitField0_ = (bitField0_ & ~0x00000040);
            } else {
              ensureChildDataIsMutable();
              childData_.addAll(other.childData_);
            }
            onChanged();
          }
        } else {
          if (!other.childData_.isEmpty()) {
            // An empty field builder is disposed and other's list adopted as in list mode. A new
            // field builder is made only when the library switch requires one.
            if (childDataBuilder_.isEmpty()) {
              childDataBuilder_.dispose();
              childDataBuilder_ = null;
              childData_ = other.childData_;
              bitField0_ = (bitField0_ & ~0x00000040);
              childDataBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getChildDataFieldBuilder() : null;
            } else {
              // Appends other's children after the existing ones inside the field builder.
              childDataBuilder_.addAllMessages(other.childData_);
            }
          }
        }
        // Unknown fields from other are merged in too, so they survive into the next build.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Same rule as Data.isInitialized, but computed on every call because the builder can still
       * change.
       */
      public final boolean isInitialized() {
        if (!hasKey()) {
          
          return false;
        }
        for (int i = 0; i < getChildDataCount(); i++) {
          if (!getChildData(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Parses one full Data from the stream and merges it into this builder.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CFSPacket.Data parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure, the exception's partial message is merged in the finally block before the
          // exception propagates, so fields read before the error stay in the builder.
          parsedMessage = (CFSPacket.Data) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * On the builder, bit 0x1 is key presence, and bits 0x2 through 0x40 say the list for fields
       * 2 through 7 is a private ArrayList this builder may modify. A clear bit means the list may
       * be shared with a built message or another message and must be copied before any write.
       */
      private int bitField0_;

      // required string key = 1;
      private Object key_ = "";
      /**
       * <code>required string key = 1;</code>
       */
      public boolean hasKey() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>required string key = 1;</code>
       */
      public String getKey() {
        // Same lazy decoding as the message's getKey: invalid UTF-8 bytes are decoded but not
        // cached.
        Object ref = key_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            key_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>required string key = 1;</code>
       */
      public ByteString
          getKeyBytes() {
        // Encodes a String key once and caches the bytes, as on the message.
        Object ref = key_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          key_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>required string key = 1;</code>
       */
      public Builder setKey(
          String value) {
        // A null value is rejected before the bit is set, so a failed call leaves the builder
        // unchanged. onChanged reports the change to a parent builder.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        key_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string key = 1;</code>
       */
      public Builder clearKey() {
        // Clears presence and sets key_ to the default instance's key, which initFields made "".
        bitField0_ = (bitField0_ & ~0x00000001);
        key_ = getDefaultInstance().getKey();
        onChanged();
        return this;
      }
      /**
       * <code>required string key = 1;</code>
       */
      public Builder setKeyBytes(
          ByteString value) {
        // The bytes are stored as given, with no UTF-8 check. getKey may then decode them to a
        // string with replacement characters, while getKeyBytes returns the original bytes.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        key_ = value;
        onChanged();
        return this;
      }

      // repeated bytes stringValue = 2;
      private java.util.List<ByteString> stringValue_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write: if the bit is clear, the current list may be shared or unmodifiable, so it
       * is copied into a new ArrayList this builder owns and the bit is set. Later calls reuse
       * that copy.
       */
      private void ensureStringValueIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          stringValue_ = new java.util.ArrayList<ByteString>(stringValue_);
          bitField0_ |= 0x00000002;
         }
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public java.util.List<ByteString>
          getStringValueList() {
        // Read-only view; callers cannot change the builder's list through it.
        return java.util.Collections.unmodifiableList(stringValue_);
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public int getStringValueCount() {
        return stringValue_.size();
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public ByteString getStringValue(int index) {
        return stringValue_.get(index);
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public Builder setStringValue(
          int index, ByteString value) {
        // A null value is rejected. index must lie in 0..count-1, or ArrayList.set throws
        // IndexOutOfBoundsException.
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStringValueIsMutable();
        stringValue_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public Builder addStringValue(ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  ensureStringValueIsMutable();
        stringValue_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public Builder addAllStringValue(
          Iterable<? extends ByteString> values) {
        ensureStringValueIsMutable();
        // Appends every element of values in iteration order, after making the list private.
        AbstractMessageLite.Builder.addAll(values, stringValue_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bytes stringValue = 2;</code>
       */
      public Builder clearStringValue() {
        // Drops the list and its ownership bit; the shared immutable empty list takes its place.
        stringValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }

      // repeated int32 intValue = 3;
      private java.util.List<Integer> intValue_ = java.util.Collections.emptyList();
      private void ensureIntValueIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          intValue_ = new java.util.ArrayList<Integer>(intValue_);
          bitField0_ |= 0x00000004;
         }
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public java.util.List<Integer>
          getIntValueList() {
        return java.util.Collections.unmodifiableList(intValue_);
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public int getIntValueCount() {
        return intValue_.size();
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public int getIntValue(int index) {
        return intValue_.get(index);
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public Builder setIntValue(
          int index, int value) {
        ensureIntValueIsMutable();
        // The int is stored boxed; index rules are as for setStringValue.
        intValue_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public Builder addIntValue(int value) {
        ensureIntValueIsMutable();
        intValue_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public Builder addAllIntValue(
          Iterable<? extends Integer> values) {
        ensureIntValueIsMutable();
        // Appends all values in order; an empty iterable still makes the list private.
        AbstractMessageLite.Builder.addAll(values, intValue_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int32 intValue = 3;</code>
       */
      public Builder clearIntValue() {
        // Back to the shared empty list; the next add allocates a fresh ArrayList.
        intValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }

      // repeated double doubleValue = 4;
      private java.util.List<Double> doubleValue_ = java.util.Collections.emptyList();
      private void ensureDoubleValueIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          doubleValue_ = new java.util.ArrayList<Double>(doubleValue_);
          bitField0_ |= 0x00000008;
         }
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public java.util.List<Double>
          getDoubleValueList() {
        return java.util.Collections.unmodifiableList(doubleValue_);
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public int getDoubleValueCount() {
        return doubleValue_.size();
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public double getDoubleValue(int index) {
        return doubleValue_.get(index);
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public Builder setDoubleValue(
          int index, double value) {
        ensureDoubleValueIsMutable();
        // index must lie in 0..count-1.
        doubleValue_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public Builder addDoubleValue(double value) {
        ensureDoubleValueIsMutable();
        doubleValue_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public Builder addAllDoubleValue(
          Iterable<? extends Double> values) {
        ensureDoubleValueIsMutable();
        // Appends all doubles in order.
        AbstractMessageLite.Builder.addAll(values, doubleValue_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated double doubleValue = 4;</code>
       */
      public Builder clearDoubleValue() {
        doubleValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }

      // repeated bool booleanValue = 5;
      private java.util.List<Boolean> booleanValue_ = java.util.Collections.emptyList();
      private void ensureBooleanValueIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          booleanValue_ = new java.util.ArrayList<Boolean>(booleanValue_);
          bitField0_ |= 0x00000010;
         }
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public java.util.List<Boolean>
          getBooleanValueList() {
        return java.util.Collections.unmodifiableList(booleanValue_);
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public int getBooleanValueCount() {
        return booleanValue_.size();
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public boolean getBooleanValue(int index) {
        return booleanValue_.get(index);
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public Builder setBooleanValue(
          int index, boolean value) {
        ensureBooleanValueIsMutable();
        // index must lie in 0..count-1.
        booleanValue_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public Builder addBooleanValue(boolean value) {
        ensureBooleanValueIsMutable();
        booleanValue_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public Builder addAllBooleanValue(
          Iterable<? extends Boolean> values) {
        ensureBooleanValueIsMutable();
        // Appends all booleans in order.
        AbstractMessageLite.Builder.addAll(values, booleanValue_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated bool booleanValue = 5;</code>
       */
      public Builder clearBooleanValue() {
        booleanValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }

      // repeated int64 longValue = 6;
      private java.util.List<Long> longValue_ = java.util.Collections.emptyList();
      private void ensureLongValueIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          longValue_ = new java.util.ArrayList<Long>(longValue_);
          bitField0_ |= 0x00000020;
         }
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public java.util.List<Long>
          getLongValueList() {
        return java.util.Collections.unmodifiableList(longValue_);
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public int getLongValueCount() {
        return longValue_.size();
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public long getLongValue(int index) {
        return longValue_.get(index);
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public Builder setLongValue(
          int index, long value) {
        ensureLongValueIsMutable();
        // index must lie in 0..count-1.
        longValue_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public Builder addLongValue(long value) {
        ensureLongValueIsMutable();
        longValue_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public Builder addAllLongValue(
          Iterable<? extends Long> values) {
        ensureLongValueIsMutable();
        // Appends all longs in order.
        AbstractMessageLite.Builder.addAll(values, longValue_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated int64 longValue = 6;</code>
       */
      public Builder clearLongValue() {
        longValue_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }

      // repeated .CFSPacket.Data childData = 7;
      private java.util.List<CFSPacket.Data> childData_ =
        java.util.Collections.emptyList();
      /**
       * Used only in list mode; in field-builder mode childData_ is null and this is not reached.
       */
      private void ensureChildDataIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          childData_ = new java.util.ArrayList<CFSPacket.Data>(childData_);
          bitField0_ |= 0x00000040;
         }
      }

      /**
       * Field builder for the children, null in list mode. Once getChildDataFieldBuilder creates
       * it, it owns the children and childData_ is null, so every child accessor below branches on
       * which mode is active.
       */
      private RepeatedFieldBuilder<
          CFSPacket.Data, CFSPacket.Data.Builder, CFSPacket.DataOrBuilder> childDataBuilder_;

      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public java.util.List<CFSPacket.Data> getChildDataList() {
        if (childDataBuilder_ == null) {
          return java.util.Collections.unmodifiableList(childData_);
        } else {
          // In field-builder mode, any child builders are built into messages for this list.
          return childDataBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public int getChildDataCount() {
        if (childDataBuilder_ == null) {
          return childData_.size();
        } else {
          return childDataBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public CFSPacket.Data getChildData(int index) {
        if (childDataBuilder_ == null) {
          return childData_.get(index);
        } else {
          return childDataBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder setChildData(
          int index, CFSPacket.Data value) {
        // In list mode a null value is rejected here; in field-builder mode the value goes
        // straight to the field builder.
        if (childDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureChildDataIsMutable();
          childData_.set(index, value);
          onChanged();
        } else {
          childDataBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder setChildData(
          int index, CFSPacket.Data.Builder builderForValue) {
        if (childDataBuilder_ == null) {
          ensureChildDataIsMutable();
          // builderForValue.build() runs first, so a child builder without a key throws
          // UninitializedMessageException and nothing is stored.
          childData_.set(index, builderForValue.build());
          onChanged();
        } else {
          childDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder addChildData(CFSPacket.Data value) {
        if (childDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureChildDataIsMutable();
          childData_.add(value);
          onChanged();
        } else {
          childDataBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder addChildData(
          int index, CFSPacket.Data value) {
        if (childDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureChildDataIsMutable();
          // Inserts at index and shifts later children right; index may equal the count to append
          // at the end.
          childData_.add(index, value);
          onChanged();
        } else {
          childDataBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder addChildData(
          CFSPacket.Data.Builder builderForValue) {
        if (childDataBuilder_ == null) {
          ensureChildDataIsMutable();
          // Builds the child before storing it, so a child without a key is rejected here.
          childData_.add(builderForValue.build());
          onChanged();
        } else {
          childDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder addChildData(
          int index, CFSPacket.Data.Builder builderForValue) {
        if (childDataBuilder_ == null) {
          ensureChildDataIsMutable();
          childData_.add(index, builderForValue.build());
          onChanged();
        } else {
          childDataBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder addAllChildData(
          Iterable<? extends CFSPacket.Data> values) {
        if (childDataBuilder_ == null) {
          ensureChildDataIsMutable();
          // Appends every child in order after making the list private.
          AbstractMessageLite.Builder.addAll(values, childData_);
          onChanged();
        } else {
          childDataBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder clearChildData() {
        // In list mode the list and its bit are reset; in field-builder mode the field builder
        // empties itself.
        if (childDataBuilder_ == null) {
          childData_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
          onChanged();
        } else {
          childDataBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public Builder removeChildData(int index) {
        // Later children shift down by one index; an index outside 0..count-1 throws
        // IndexOutOfBoundsException.
        if (childDataBuilder_ == null) {
          ensureChildDataIsMutable();
          childData_.remove(index);
          onChanged();
        } else {
          childDataBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public CFSPacket.Data.Builder getChildDataBuilder(
          int index) {
        // Switches to field-builder mode and returns a live builder for the child at index; edits
        // made through it appear in the next build.
        return getChildDataFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public CFSPacket.DataOrBuilder getChildDataOrBuilder(
          int index) {
        if (childDataBuilder_ == null) {
          // Does not create a field builder: in list mode the stored message itself is returned.
          return childData_.get(index);  } else {
          return childDataBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public java.util.List<? extends CFSPacket.DataOrBuilder> 
           getChildDataOrBuilderList() {
        if (childDataBuilder_ != null) {
          return childDataBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(childData_);
        }
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public CFSPacket.Data.Builder addChildDataBuilder() {
        // Appends a child builder that starts from the default instance, which has no key, so
        // setKey is needed before build succeeds.
        return getChildDataFieldBuilder().addBuilder(
            CFSPacket.Data.getDefaultInstance());
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public CFSPacket.Data.Builder addChildDataBuilder(
          int index) {
        return getChildDataFieldBuilder().addBuilder(
            index, CFSPacket.Data.getDefaultInstance());
      }
      /**
       * <code>repeated .CFSPacket.Data childData = 7;</code>
       */
      public java.util.List<CFSPacket.Data.Builder> 
           getChildDataBuilderList() {
        // Switches to field-builder mode and returns the builders of all children.
        return getChildDataFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilder<
          CFSPacket.Data, CFSPacket.Data.Builder, CFSPacket.DataOrBuilder> 
          getChildDataFieldBuilder() {
        // Creates the field builder from the current list on first use. It passes whether this
        // builder owns the list (bit 0x40), the parent for change reports and this builder's clean
        // state.
        if (childDataBuilder_ == null) {
          childDataBuilder_ = new RepeatedFieldBuilder<
              CFSPacket.Data, CFSPacket.Data.Builder, CFSPacket.DataOrBuilder>(
                  childData_,
                  ((bitField0_ & 0x00000040) == 0x00000040),
                  getParentForChildren(),
                  isClean());
          // childData_ is dropped after the hand-over so the list has a single owner.
          childData_ = null;
        }
        return childDataBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:CFSPacket.Data)
    }

    static {
      // The default instance is made without field setup and then given defaults by initFields: an
      // unset empty key and empty lists.
      defaultInstance = new Data(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:CFSPacket.Data)
  }

  /**
   * Read-only accessors implemented by both Data and Data.Builder. Code that only reads can accept
   * either one, and children can be read without building them.
   */
  public interface DataOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // required string key = 1;
    /**
     * <code>required string key = 1;</code>
     */
    boolean hasKey();
    /**
     * <code>required string key = 1;</code>
     */
    String getKey();
    /**
     * <code>required string key = 1;</code>
     */
    ByteString
        getKeyBytes();

    // repeated bytes stringValue = 2;
    /**
     * <code>repeated bytes stringValue = 2;</code>
     */
    java.util.List<ByteString> getStringValueList();
    /**
     * <code>repeated bytes stringValue = 2;</code>
     */
    int getStringValueCount();
    /**
     * <code>repeated bytes stringValue = 2;</code>
     */
    ByteString getStringValue(int index);

    // repeated int32 intValue = 3;
    /**
     * <code>repeated int32 intValue = 3;</code>
     */
    java.util.List<Integer> getIntValueList();
    /**
     * <code>repeated int32 intValue = 3;</code>
     */
    int getIntValueCount();
    /**
     * <code>repeated int32 intValue = 3;</code>
     */
    int getIntValue(int index);

    // repeated double doubleValue = 4;
    /**
     * <code>repeated double doubleValue = 4;</code>
     */
    java.util.List<Double> getDoubleValueList();
    /**
     * <code>repeated double doubleValue = 4;</code>
     */
    int getDoubleValueCount();
    /**
     * <code>repeated double doubleValue = 4;</code>
     */
    double getDoubleValue(int index);

    // repeated bool booleanValue = 5;
    /**
     * <code>repeated bool booleanValue = 5;</code>
     */
    java.util.List<Boolean> getBooleanValueList();
    /**
     * <code>repeated bool booleanValue = 5;</code>
     */
    int getBooleanValueCount();
    /**
     * <code>repeated bool booleanValue = 5;</code>
     */
    boolean getBooleanValue(int index);

    // repeated int64 longValue = 6;
    /**
     * <code>repeated int64 longValue = 6;</code>
     */
    java.util.List<Long> getLongValueList();
    /**
     * <code>repeated int64 longValue = 6;</code>
     */
    int getLongValueCount();
    /**
     * <code>repeated int64 longValue = 6;</code>
     */
    long getLongValue(int index);

    // repeated .CFSPacket.Data childData = 7;
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    java.util.List<CFSPacket.Data> 
        getChildDataList();
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    CFSPacket.Data getChildData(int index);
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    int getChildDataCount();
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    java.util.List<? extends CFSPacket.DataOrBuilder> 
        getChildDataOrBuilderList();
    /**
     * <code>repeated .CFSPacket.Data childData = 7;</code>
     */
    CFSPacket.DataOrBuilder getChildDataOrBuilder(
        int index);
  }
  /**
   * Descriptor of Data. The static block below sets it once, and both getDescriptor methods read
   * it.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_CFSPacket_Data_descriptor;
  /**
   * Field accessor table built in the static block. ensureFieldAccessorsInitialized binds it to
   * the classes on first use.
   */
  private static 
    GeneratedMessage.FieldAccessorTable
      internal_static_CFSPacket_Data_fieldAccessorTable;

  /**
   * File-level descriptor. It stays null until the assigner below runs during class
   * initialization.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the message schema, split across concatenated literals. The library
    // parses it at runtime to rebuild the file descriptor.
    String[] descriptorData = {
      "\n\025protobuf/packet.proto\022\tCFSPacket\"\234\001\n\004D" +
      "ata\022\013\n\003key\030\001 \002(\t\022\023\n\013stringValue\030\002 \003(\014\022\020\n" +
      "\010intValue\030\003 \003(\005\022\023\n\013doubleValue\030\004 \003(\001\022\024\n\f" +
      "booleanValue\030\005 \003(\010\022\021\n\tlongValue\030\006 \003(\003\022\"\n" +
      "\tchildData\030\007 \003(\0132\017.CFSPacket.DataB\033\n\016com" +
      ".cfs.packetB\tCFSPacket"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Callback the library runs with the built descriptor. It stores the root and returns null
        // because there are no extensions to register.
        public ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // The dependency array is empty, so no other descriptor files are needed. The assigner runs
    // during this call, so descriptor is set before the next statement reads it.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // Message type at index 0 is the descriptor that Data and its builder report.
    internal_static_CFSPacket_Data_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // These are the camel-case names the table combines with prefixes such as get, set and has to
    // find accessors, listed in field-number order 1 to 7.
    internal_static_CFSPacket_Data_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_CFSPacket_Data_descriptor,
        new String[] { "Key", "StringValue", "IntValue", "DoubleValue", "BooleanValue", "LongValue", "ChildData", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
