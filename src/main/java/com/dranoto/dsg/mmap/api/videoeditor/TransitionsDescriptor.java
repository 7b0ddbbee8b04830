/*
 * Mutable holder for one transition: its edit-list interval, transition ID, parameters and
 * resources. Every field except resourceList has a chainable setter; resourceList is assigned
 * through its public field.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class TransitionsDescriptor {
    public Interval edlInterval;  
    public TransitionID transitionID;
    public EffectParam[] paramList;
    public Resource[] resourceList;  
    
    public TransitionsDescriptor setEdlInterval(Interval edlInterval) {
        this.edlInterval = edlInterval;
        return this;
    }
    
    
    public TransitionsDescriptor setParamList(EffectParam[] paramList) {
        this.paramList = paramList;
        return this;
    }
    
    public TransitionsDescriptor setTransitionID(TransitionID transitionID) {
        this.transitionID = transitionID;
        return this;
    }  
}
