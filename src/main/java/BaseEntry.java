/**
 * Abstract BaseCodec subtype adding one package-visible int index field.
 */
public abstract class BaseEntry extends BaseCodec {
   int index;

   BaseEntry() {}
}
