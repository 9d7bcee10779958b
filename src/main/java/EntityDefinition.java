public class EntityDefinition extends Node {
}
