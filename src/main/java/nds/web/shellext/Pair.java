/*
 * A plain mutable holder of two public int fields, first and second.
 */
package nds.web.shellext;

class Pair {
	public int first,second;
	
	Pair(){}
}
