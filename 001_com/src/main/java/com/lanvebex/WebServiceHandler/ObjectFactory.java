package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public TypesNotSyncMappingPackage createTypesNotSyncMappingPackage() {
        return new TypesNotSyncMappingPackage();
    }

    public TypeNotSyncMappingInfo createTypeNotSyncMappingInfo() {
        return new TypeNotSyncMappingInfo();
   }

    public TypeRelInfo createTypeRelInfo() {
        return new TypeRelInfo();
   }

    public InterfaceInfo createInterfaceInfo() {
        return new InterfaceInfo();
   }

    public AttributeInfo createAttributeInfo() {
        return new AttributeInfo();
    }
    
    public AttributeMapping createAttributeMapping() {
        return new AttributeMapping();
    }

    public TypeRelMapping createTypeRelMapping() {
        return new TypeRelMapping();
    }
    
    public MappingTypePack createMappingTypePack() {
        return new MappingTypePack();
    }

    public AttributeMappingPack createAttributeMappingPack() {
        return new AttributeMappingPack();
    }
    
    public SubTypePack createSubTypePack() {
    	return new SubTypePack();
    }
}
