/*
 * Protocol Buffers lite message carrying a folder id string as field 1 and a FolderDetail as field
 * 2. parseFrom and parser() work from the shared DEFAULT_INSTANCE. dynamicMethod answers the
 * library's requests for new instances, builders, visiting, stream parsing and the parser. The
 * size method and writeTo both leave an empty folder id and a null detail off the wire, and
 * getDetail returns FolderDetail's default instance instead of null.
 */
package wire.folder;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class FolderInfoMessage extends
    GeneratedMessageLite<FolderInfoMessage, FolderInfoMessage.FolderInfoBuilder> implements
    MessageLiteOrBuilder {
  private static final FolderInfoMessage DEFAULT_INSTANCE;
  /**
   * Volatile, so the double-checked creation in GET_PARSER publishes a fully built parser.
   */
  private static volatile Parser<FolderInfoMessage> PARSER;
  private FolderDetail detail;
  private String folderId_ = "";

  static {
    DEFAULT_INSTANCE = new FolderInfoMessage();
    DEFAULT_INSTANCE.t();
  }

  private FolderInfoMessage() {
  }

  public static FolderInfoMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<FolderInfoMessage> parser() {
    return DEFAULT_INSTANCE.f();
  }

  /**
   * Malformed bytes raise InvalidProtocolBufferException.
   */
  public static FolderInfoMessage parseFrom(ByteString input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public FolderDetail getDetail() {
    FolderDetail folderDetail = this.detail;
    return folderDetail == null ? FolderDetail.getDefaultInstance() : folderDetail;
  }

  public String getFolderId() {
    return this.folderId_;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new FolderInfoMessage();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new FolderInfoBuilder();
      // Each side's folderId_ is flagged present only when non-empty, so an empty string counts as
      // unset.
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
        FolderInfoMessage other = (FolderInfoMessage) arg2;
        this.folderId_ =
            visitor.visitString(!this.folderId_.isEmpty(), this.folderId_,
                !other.folderId_.isEmpty(), other.folderId_);
        this.detail = visitor.visitMessage(
            this.detail, other.detail);
        GeneratedMessageLite.h_2 visitorInstance = GeneratedMessageLite.h_2.a;
        return this;
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg1;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg2;
        // Reads tags until a tag of 0 arrives, or until input.v returns false for an unmatched
        // tag.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.r();
            if (tag == 0) {
              done = true;
            } else if (tag == 10) {
              this.folderId_ = input.q();
            } else if (tag == 18) {
              // When a detail is already set, the newly read message passes through a builder
              // taken from the existing one before it is stored.
              FolderDetail.Builder subBuilder = null;
              if (this.detail != null) {
                subBuilder = (FolderDetail.Builder) this.detail.c();
              }
              this.detail = input.readMessage(FolderDetail.parser(),
                  extensionRegistry);
              if (subBuilder != null) {
                subBuilder.q(this.detail);
                this.detail = (FolderDetail) subBuilder.k();
              }
            } else if (!input.v(tag)) {
              done = true;
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
          }
        }
      // After the loop, control falls through to this case and returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (FolderInfoMessage.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * The size is kept in g. Any value other than -1 is returned at once; otherwise the size is
   * computed and stored. Example: with an empty folderId_ and a null detail, the size is 0.
   */
  @Override
  public int a() {
    int size = this.g;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (!this.folderId_.isEmpty()) {
      size = 0 + CodedOutputStream.computeStringSize(1, getFolderId());
    }
    if (this.detail != null) {
      size += CodedOutputStream.m(2, getDetail());
    }
    this.g = size;
    return size;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Fields are written in field-number order, under the same conditions the size method uses to
    // count them.
    if (!this.folderId_.isEmpty()) {
      output.writeString(1, getFolderId());
    }
    if (this.detail != null) {
      output.B(2, getDetail());
    }
  }

  /**
   * Reachable only through the NEW_BUILDER case, since the constructor is private; it starts from
   * DEFAULT_INSTANCE.
   */
  public static final class FolderInfoBuilder extends
      GeneratedMessageLite.Builder<FolderInfoMessage, FolderInfoBuilder> implements MessageLiteOrBuilder {
    private FolderInfoBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }

}
