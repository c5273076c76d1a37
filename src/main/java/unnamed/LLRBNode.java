package unnamed;

import java.util.Comparator;

/**
 * insert and remove return the resulting tree; callers must keep the returned node, not the one
 * they called.
 */
public interface LLRBNode<K, V> {
  enum Color2 {
    RED,
    BLACK
  }

  /**
   * Counts all the nodes in the tree.
   */
  int size();

  LLRBNode<K, V> copy(K key, V value, Color2 color, LLRBNode<K, V> left, LLRBNode<K, V> right);

  /**
   * Gets the value of the current node.
   */
  V getValue();

  /**
   * Gets the key of the current node.
   */
  K getKey();

  /**
   * Inserts a node with the given key and value into the tree and returns the new tree.
   */
  LLRBNode<K, V> insert(K key, V value, Comparator<K> comparator);

  /**
   * Gets the smallest node in the tree.
   */
  LLRBNode<K, V> getMin();

  /**
   * Removes the node with the given key and returns the new tree.
   */
  LLRBNode<K, V> remove(K key, Comparator<K> comparator);

  /**
   * Whether or not the current tree is empty.
   */
  boolean isEmpty();

  void visitInOrder(KeyValueVisitor<K, V> visitor);

  LLRBNode<K, V> flipColors();

  LLRBNode<K, V> getLeft();

  LLRBNode<K, V> getRight();

  boolean isRed();

  abstract class KeyValueVisitor<K, V> implements Visitable<K, V> {

    public abstract void visitEntry(K key, V value);
  }

  /**
   * Marker interface with no methods.
   */
  interface Visitable<K, V> {
  }
}
