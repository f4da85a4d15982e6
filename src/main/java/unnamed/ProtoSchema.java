/*
 * Handles messages whose wire content is message-set items plus extensions. parseFrom stores each
 * item's payload as a length-delimited unknown field keyed by its type id, and writeTo turns each
 * stored entry back into a group item with the type id and the bytes. Equality, hashing and
 * merging cover the unknown fields, and the extension set as well when hasExtensions is true.
 * getSerializedSize caches its item total in the unknown fields' memoizedSize.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Iterator;
import java.util.Map;

/** Schema for messages encoded as message sets (items of a type id and the message bytes). */
public final class ProtoSchema implements ParsingSchema {
  public final UnknownFieldHandler unknownFieldHandler;

  public final boolean hasExtensions;

  public final LiteMessage defaultInstance;

  /**
   * hasExtensions is true only when the default instance is a ProtoMessage. Equality,
   * hashing, merging and sizing look at extensions only then.
   */
  public ProtoSchema(UnknownFieldHandler unknownFieldHandler, LiteMessage defaultInstance) {
    this.unknownFieldHandler = unknownFieldHandler;
    this.hasExtensions = defaultInstance instanceof ProtoMessage;
    this.defaultInstance = defaultInstance;
  }

  @Override
  public final boolean isEqual(ProtoBase message1, ProtoBase message2) {
    if (!message1.unknownFields.equals(message2.unknownFields)) {
      return false;
    }
    if (hasExtensions) {
      return ((ProtoMessage) message1).extensions.equals(((ProtoMessage) message2).extensions);
    }
    return true;
  }

  @Override
  public final void parseFrom(Object message, byte[] data, int position, int limit, ParseState state)
      throws InvalidProtocolBufferException {
    ProtoBase base = (ProtoBase) message;
    UnknownFields unknownFields = base.unknownFields;
    // The shared EMPTY instance is never written to. A fresh mutable set replaces it before any
    // items are stored.
    if (unknownFields == UnknownFields.EMPTY) {
      unknownFields = UnknownFields.create();
      base.unknownFields = unknownFields;
    }
    ProtoMessage extendable = (ProtoMessage) message;
    ExtensionSet extensions = extendable.extensions;
    // The extension set is copied on write when it has been frozen, so other messages that share
    // it are not changed.
    if (extensions.immutable) {
      extendable.extensions = extensions.clone();
    }
    while (position < limit) {
      position = Wire.readVarint(data, position, state);
      int tag = state.tag;
      // Tag 11 is field 1 with wire type 3, a start group, which opens an item. Other
      // length-delimited fields are kept as unknown fields, and everything else is skipped.
      if (tag != 11) {
        if ((tag & 7) == 2) {
          position = Wire.decodeUnknownField(tag, data, position, limit, unknownFields, state);
          continue;
        }
        position = Wire.skipField(tag, data, position, limit, state);
        continue;
      }
      // Message set item: field 2 holds the type id, field 3 the message bytes.
      ByteString messageBytes = null;
      int typeId = 0;
      // Reads item fields until tag 12, field 1 with wire type 4, which ends the group. The type
      // id and the bytes may arrive in either order because storing waits until the loop is done.
      while (position < limit) {
        position = Wire.readVarint(data, position, state);
        int itemTag = state.tag;
        int fieldNumber = itemTag >>> 3;
        int wireType = itemTag & 7;
        if (fieldNumber != 2) {
          if (fieldNumber == 3 && wireType == 2) {
            position = Wire.decodeBytes(data, position, state);
            messageBytes = (ByteString) state.objectValue;
            continue;
          }
        } else if (wireType == 0) {
          position = Wire.readVarint(data, position, state);
          typeId = state.tag;
          continue;
        }
        if (itemTag == 12) {
          break;
        }
        position = Wire.skipField(itemTag, data, position, limit, state);
      }
      if (messageBytes != null) {
        // An item without a type id is stored under 0. A type id of 5 gives key 42, which is the
        // tag field 5 would have as a length-delimited field.
        unknownFields.store(typeId << 3 | 2, messageBytes);
      }
    }
    // Reading past the limit, for example in a truncated field, leaves the position beyond limit
    // and ends in the error.
    if (position == limit) {
      return;
    }
    Errors.throwInvalidMessage("Failed to parse the message.");
  }

  @Override
  public final int hashCode(ProtoBase message) {
    int hashCode = message.unknownFields.hashCode();
    if (hasExtensions) {
      return ((ProtoMessage) message).extensions.fieldMap.hashCode() + hashCode * 53;
    }
    return hashCode;
  }

  @Override
  public final boolean isInitialized(Object message) {
    return ((ProtoMessage) message).extensions.isInitialized();
  }

  @Override
  public final void merge(Object message, Object other) {
    MergeUtils.mergeUnknownFields(message, other);
    if (hasExtensions) {
      MergeUtils.mergeExtensions(message, other);
    }
  }

  @Override
  public final int getSerializedSize(LiteMessage message) {
    UnknownFields unknownFields = ((ProtoBase) message).unknownFields;
    int size = unknownFields.memoizedSize;
    // -1 means the size has not been computed yet. Each item counts its start and end tags, the
    // type id tag and varint, and the message tag with the length prefix and the bytes.
    if (size == -1) {
      size = 0;
      for (int i = 0; i < unknownFields.count; i++) {
        int typeId = unknownFields.tags[i] >>> 3;
        ByteString data = (ByteString) unknownFields.objects[i];
        int itemTagSize = CodedWriter.uint32Size(8);
        int typeIdTagSize = CodedWriter.uint32Size(16);
        int typeIdSize = CodedWriter.uint32Size(typeId) + typeIdTagSize;
        int messageTagSize = CodedWriter.uint32Size(24);
        int length = data.size();
        size += itemTagSize + itemTagSize + typeIdSize + SizeUtils.combine(length, length, messageTagSize);
      }
      unknownFields.memoizedSize = size;
    }
    if (hasExtensions) {
      FieldMap fieldMap = ((ProtoMessage) message).extensions.fieldMap;
      if (fieldMap.arrayCount > 0) {
        ExtensionSet.messageSetSize(fieldMap.entryAt(0));
        throw null;
      }
      Iterator iterator = fieldMap.overflowEntries().iterator();
      if (iterator.hasNext()) {
        ExtensionSet.messageSetSize((Map.Entry) iterator.next());
        throw null;
      }
    }
    return size;
  }

  @Override
  public final void makeImmutable(Object message) {
    UnknownFields unknownFields = ((ProtoBase) message).unknownFields;
    // Freezing both parts makes a later parseFrom copy the extensions before it writes to them.
    if (unknownFields.isMutable) {
      unknownFields.isMutable = false;
    }
    ((ProtoMessage) message).extensions.makeImmutable();
  }

  @Override
  public final Object newInstance() {
    if (defaultInstance instanceof ProtoBase) {
      return ((ProtoBase) defaultInstance).dispatch(4, null);
    }
    return ((ProtoBuilder) ((ProtoBase) defaultInstance).dispatch(5, null)).build();
  }

  @Override
  public final void writeTo(Object message, FieldWriter writer) {
    Iterator iterator = ((ProtoMessage) message).extensions.iterator();
    if (iterator.hasNext()) {
      ExtensionField descriptor = (ExtensionField) ((Map.Entry) iterator.next()).getKey();
      throw null;
    }
    UnknownFields unknownFields = ((ProtoBase) message).unknownFields;
    // The type id comes back by shifting the stored key right by 3, reversing parseFrom, so 42
    // gives 5. Each entry goes out as tag 11, field 2 with the type id, tag 26 for
    // length-delimited field 3, the payload, and tag 12.
    for (int i = 0; i < unknownFields.count; i++) {
      int typeId = unknownFields.tags[i] >>> 3;
      Object value = unknownFields.objects[i];
      CodedWriter output = writer.output;
      if (value instanceof ByteString bytes) {
        output.writeUInt32(11);
        output.writeUInt32Field(2, typeId);
        output.writeUInt32(26);
        output.writeBytes(bytes);
        output.writeUInt32(12);
      } else {
        output.writeUInt32(11);
        output.writeUInt32Field(2, typeId);
        output.writeUInt32(26);
        ProtoBase nested = (ProtoBase) value;
        output.writeUInt32(nested.serializedSize());
        nested.writeTo(output);
        output.writeUInt32(12);
      }
    }
  }
}
