package com.ellazo.zenvetia.asn1.x509.valid;

import java.util.ArrayList;
import java.util.Vector;

/**
 * this class is the Tree structure of Policy extension.
 *
 * ValidPolicyTree(int depth)  : shall be assigned when initiating the ValidPolicyTree.
 * depth = n shall be assigned to level n node.
 */

public class ValidPolicyTree {
   /**
    * When you create userPolicyString of user-constrained-policy-set, the any-policy shall be assigned.
    */
   public final static String ANY_POLICY = "any-policy";

   /**
    * If the PolicyQualifierInfo has advised, you can use qualifier sets. (This time, we will make it blank.)
    */
   public final static String QUALIFIERSET = "empty";

   /**
    * critical indicator
    */
   private boolean criticalityIndicator = false;

   /**
    * expected policy set
    */
   private String[] expectedPolicySet = {ANY_POLICY};

   /**
    * valid policy
    */
   private String validPolicy = ANY_POLICY;

   /**
    * qualifier set
    */
   private String qualifierSet = QUALIFIERSET;

   /**
    * subtree's array list for tree
    */
   private ArrayList subTreeArrayList = new ArrayList();

   /**
    * The level of this node in the tree
    */
   private int depth = 0;

   /**
    * constructor of ValidPolicyTree
    */
   public ValidPolicyTree()
   {
   }

   /**
    * constructor of ValidPolicyTree
    * @param  depth the level of this node
    */
   public ValidPolicyTree(int depth)
   {
      // Only the depth is set. The node keeps validPolicy ANY_POLICY and expected set
      // {ANY_POLICY}, so new ValidPolicyTree(n) is an any-policy node at level n.
      this.depth = depth;
   }

   /**
    * constructor of ValidPolicyTree
    * @param validPolicy             valid policy
    * @param qualifierSet            qualifier set
    * @param criticalityIndicator    critical indicator
    * @param expectedPolicySet       expected policy set
    * @param depth                   the level of this node
    */
   public ValidPolicyTree(
      String validPolicy,
      String qualifierSet,
      boolean criticalityIndicator,
      String[] expectedPolicySet,
      int depth)
   {
      this.validPolicy           = validPolicy;
      this.qualifierSet          = qualifierSet;
      this.criticalityIndicator  = criticalityIndicator;
      this.expectedPolicySet     = expectedPolicySet;
      this.depth                 = depth;
   }

   /***************************************************************************
    *                     Algorithm 1
    **************************************************************************/
   /**
    * Adding the userPolicySet for comparing policy of the final certificate.
    *
    * @param   vptObject ValidPolicyTree Object
    * @param   depth the level of the node for inserting Policy.
    */
   public void addValidPolicyTreeObject(ValidPolicyTree vptObject, int depth)
   {
      // Only depths 1 and 2 are handled; any other depth adds nothing. At depth 1 the node becomes
      // a direct child of this root.
      if(depth==1)
      {
         subTreeArrayList.add(vptObject);
      }
      else if(depth==2)
      {
         // At depth 2 the same node object is offered to every level-1 child. It can end up under
         // several parents and share its state among them.
         for(int index=0;index<subTreeArrayList.size();index++)
         {
            ValidPolicyTree vpt = (ValidPolicyTree)subTreeArrayList.get(index);
            String[] userExpectedPolicySet = vpt.getExpectedPolicySet();

            if(vptObject.getValidPoliey().equals(ValidPolicyTree.ANY_POLICY))
            {
               // A node for each expected policy of every level-1 parent is attached to that
               // parent, whatever that parent's expected set holds.
               for(int userEP=0;userEP<userExpectedPolicySet.length;userEP++)
               {
                  String[] tempExpectedPolicySet= {userExpectedPolicySet[userEP]};
                  vpt.getSubTreeArrayList().add(new ValidPolicyTree(userExpectedPolicySet[userEP], vptObject.getQualifierSet(), vptObject.getCriticalityIndicator(), tempExpectedPolicySet, vptObject.getDepth()));
               }
            }
            else
            {
               for(int userEP=0;userEP<userExpectedPolicySet.length;userEP++)
               {
                  // A node is linked under a parent when its policy is in the parent's expected
                  // set or that set holds ANY_POLICY. It is added once for each matching entry, so
                  // {"X", ANY_POLICY} adds node "X" twice.
                  if(vptObject.getValidPoliey().equals(userExpectedPolicySet[userEP]) || userExpectedPolicySet[userEP].equals(ValidPolicyTree.ANY_POLICY))
                  {
                     ((ValidPolicyTree)subTreeArrayList.get(index)).getSubTreeArrayList().add(vptObject);
                  }
               }
            }
          }
      }
   }

   /***************************************************************************
    *                     Algorithm 2
    **************************************************************************/
   /**
    * Deleting the node which do not have children or is not matched.
    * @param  depth the level of node you would like to delete.
    * @return always true.
    */
   public boolean deleteTree(int depth)
   {
      // Depth 1 prunes nothing; only a depth-2 call removes nodes.
      if(depth==1)
      {
      }
      else if(depth==2)
      {
         //assume that tree depth is 2 or 3.
         ArrayList subTree = this.getSubTreeArrayList();

         //check child nodes for level 1 node
         //means validPolicyNode of the path which consists of child nodes has problem.
         //we delete these problem path at level 2 node.

         //delete Positons Vector<Integer>
         Vector deletePositionVector = new Vector();

         //search level-2 node
         for(int index=0;index<subTree.size();index++)
         {
            // After the depth-2 insert, a level-1 node with no children matched no policy at this
            // step. Its whole path is dropped.
            if(((ValidPolicyTree)subTree.get(index)).getSubTreeArrayList().size()==0)
            {
               deletePositionVector.add(new Integer(index));
            }
         }

         //Delete path at level-2 and the path's parent node of the level-1 node.
         //removed from the back so the remaining positions stay valid.
         for(int index=deletePositionVector.size()-1;index>=0;index--)
         {
            subTree.remove(((Integer)deletePositionVector.get(index)).intValue());
         }

         //Do not consider {validPolicyNode_static is not empty set} and {valid_policy_node_static is not anyPloicy}
      }

      //don't consider depth 3 and mapping node.
      return true;
   }

   /**
    * getting the critical indicator
    * @return critical indicator
    */
   public boolean getCriticalityIndicator()
   {
      return criticalityIndicator;
   }

   /**
    * getting the depth of the ValidPolicyTree
    * @return depth
    */
   public int getDepth()
   {
      return depth;
   }

   /**
    * getting the expected policy set(User-initial-policy-set)
    * @return expected policy set
    */
   public String[] getExpectedPolicySet()
   {
      return expectedPolicySet;
   }

   /**
    * getting the qualifier set
    * @return qualifier set
    */
   public String getQualifierSet()
   {
      return qualifierSet;
   }

   /**
    * getting the subTree arraylist
    * @return subTree arraylist
    */
   public ArrayList getSubTreeArrayList()
   {
      return subTreeArrayList;
   }

   /**
    * getting the valid policy
    * @return valid policy
    */
   public String getValidPoliey()
   {
      return validPolicy;
   }

   /**
    * subTree[1...n]에 대해 true, leaf node에 대해 false.
    * @return return true if there is at least one subnode.
    */
   public boolean isHaveSubTree()
   {
      if(this.subTreeArrayList.size()>0)
      {
         return true;
      }
      return false;
   }

   /***************************************************************************
    *                   Proccessing for Each certificate in Certification Path
    **************************************************************************/
   /**
    * at initial step, we have to construct the first root node with valid policy = any-Policy
    * expected policy set = {any-Policy}
    */
   public void processPolicy()
   {
      // Adds a level-1 any-policy child to this root. Calling it twice adds two such children.
      addValidPolicyTreeObject(new ValidPolicyTree(1), 1);
   }

   /**
     * at i-N step (i=1...N-1), we have to add or delete policy tree nodes,
     * and maybe set criticality
     *
     */
   public void processPolicy(String policyOID, boolean criticality, int numOfAnyPolicy, int nthStepOfOperation)
   {
      // when you first meet "AnyPolicy", ADD to RootNode.
      //as your leaf node goes down, the num of anyPolicy only goes down but never go up.
      if((policyOID.equals("2.5.29.32.0")) && numOfAnyPolicy>0)
      {
         //make another node
         this.addValidPolicyTreeObject(new ValidPolicyTree(nthStepOfOperation), nthStepOfOperation);
      }
      else
      {
         // Reached when the OID is not anyPolicy (2.5.29.32.0) or numOfAnyPolicy is zero or less.
         // In that case even the anyPolicy OID becomes an ordinary node. A null policyOID throws
         // at the equals test above.
         String[] expPolicyString = {policyOID};
         // Nodes are inserted before deleteTree runs, so a level-1 node that matched nothing at
         // this step is pruned at once. Criticality is set only on the nodes that remain.
         this.addValidPolicyTreeObject(new ValidPolicyTree(policyOID, QUALIFIERSET, false, expPolicyString, nthStepOfOperation), nthStepOfOperation);
      }

      //delete the node whose standard that is whether validPolicyNode has child or not is established.
      this.deleteTree(nthStepOfOperation);

      //set criticality
      this.setCritical(criticality, nthStepOfOperation);
   }

   /**
    * set criticality at depth n
    */
   public boolean setCritical(boolean critical, int depth)
   {
      // Depth 1 marks the root's children and depth 2 marks the grandchildren; other depths change
      // nothing. A depth-2 node shared by several parents is marked under all of them.
      ArrayList subTree = this.getSubTreeArrayList();
      if(depth==1)
      {
         for(int index=0;index<subTree.size();index++)
         {
            ((ValidPolicyTree)subTree.get(index)).setCriticalityIndicator(critical);
         }
      }
      else if(depth==2)
      {
         for(int index=0;index<subTree.size();index++)
         {
            ArrayList subsubTree = ( (ValidPolicyTree) subTree.get(index)).getSubTreeArrayList();
            for(int subIndex=0;subIndex<subsubTree.size();subIndex++)
            {
               ((ValidPolicyTree)subsubTree.get(subIndex)).setCriticalityIndicator(critical);
            }
         }
      }

      return true;
   }

   public void setCriticalityIndicator(boolean criticalityIndicator)
   {
      this.criticalityIndicator = criticalityIndicator;
   }

   public void setExpectedPolicySet(String[] expectedPolicySet)
   {
      this.expectedPolicySet = expectedPolicySet;
   }

   public void setSubTreeArrayList(ArrayList subTreeArrayList)
   {
      this.subTreeArrayList = subTreeArrayList;
   }

   public void setValidPolicy(String validPolicy)
   {
      this.validPolicy = validPolicy;
   }
}
