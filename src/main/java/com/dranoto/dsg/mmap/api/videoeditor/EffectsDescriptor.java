/*
 * Mutable holder for one effect: the edit-list interval it covers, its effect ID, its parameters
 * and its resources. The setters return this, so calls can be chained.
 */
package com.dranoto.dsg.mmap.api.videoeditor;

public class EffectsDescriptor {
    
    private static final String TAG = EffectsDescriptor.class.getName();
    
    public Interval edlInterval;  
    public EffectID effectID;
    public EffectParam[] paramList;
    /**
     * No setter exists for resourceList, so callers assign this public field directly.
     */
    public Resource[] resourceList;  
    
    public EffectsDescriptor setEdlInterval(Interval edlInterval) {
        this.edlInterval = edlInterval;
        return this;
    }
    
    public EffectsDescriptor setEffectID(EffectID effectID) {
        this.effectID = effectID;
        return this;
    }
    
    public EffectsDescriptor setParamList(EffectParam[] paramList) {
        this.paramList = paramList;
        return this;
    }
    
}
