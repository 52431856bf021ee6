package com.lanvebex.WebServiceHandler;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.lanvebex.WebServiceHandler package. 
 * <p>An ObjectFactory allows you to programmatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.lanvebex.WebServiceHandler
     * 
     */
    public ObjectFactory() {
        // JAXB creates this registry by reflection when a context is built from the package name,
        // so it needs a public no-argument constructor. That kind of context finds the package's
        // bound classes through the create methods listed here, so a new bound class needs a
        // matching create method.
        super();
    }

    /**
     * Create an instance of {@link OOTBParameterization }
     * 
     */
    public OOTBParameterization createOOTBParameterization() {
        // Each create method returns a bare instance from the no-argument constructor. Lists stay
        // null until first read through their getter, and every attribute, required or not, starts
        // null.
        return new OOTBParameterization();
    }

    /**
     * Create an instance of {@link Domain }
     * 
     */
    public Domain createDomain() {
        return new Domain();
    }

    /**
     * Create an instance of {@link Family }
     * 
     */
    public Family createFamily() {
        return new Family();
    }

    /**
     * Create an instance of {@link Parameter }
     * 
     */
    public Parameter createParameter() {
        return new Parameter();
    }

    /**
     * Create an instance of {@link Argument }
     * 
     */
    public Argument createArgument() {
        return new Argument();
    }

    /**
     * Create an instance of {@link Value }
     * 
     */
    public Value createValue() {
        return new Value();
    }

    /**
     * Create an instance of {@link Constant }
     * 
     */
    public Constant createConstant() {
        return new Constant();
    }

    /**
     * Create an instance of {@link Column }
     * 
     */
    public Column createColumn() {
        return new Column();
    }

    /**
     * Create an instance of {@link LifecycleTopology }
     * 
     */
    public LifecycleTopology createLifecycleTopology() {
        return new LifecycleTopology();
    }

    /**
     * Create an instance of {@link State }
     * 
     */
    public State createState() {
        return new State();
    }

    /**
     * Create an instance of {@link Transition }
     * 
     */
    public Transition createTransition() {
        return new Transition();
    }

    /**
     * Create an instance of {@link Check }
     * 
     */
    public Check createCheck() {
        return new Check();
    }

    /**
     * Create an instance of {@link GovernedType }
     * 
     */
    public GovernedType createGovernedType() {
        return new GovernedType();
    }

    /**
     * Create an instance of {@link LifecycleDescription }
     * 
     */
    public LifecycleDescription createLifecycleDescription() {
        // LifecycleDescription is both a root element and the item type inside LifecyclesPackage,
        // so one factory method serves both uses.
        return new LifecycleDescription();
    }

    /**
     * Create an instance of {@link LifecycleTextDescription }
     * 
     */
    public LifecycleTextDescription createLifecycleTextDescription() {
        return new LifecycleTextDescription();
    }

    /**
     * Create an instance of {@link RulesPackage }
     * 
     */
    public RulesPackage createRulesPackage() {
        return new RulesPackage();
    }

    /**
     * Create an instance of {@link Rule }
     * 
     */
    public Rule createRule() {
        return new Rule();
    }

    /**
     * Create an instance of {@link LifecyclesPackage }
     * 
     */
    public LifecyclesPackage createLifecyclesPackage() {
        // LifecyclesPackage carries its own root element annotation, so the returned object can be
        // marshalled directly without a JAXBElement wrapper.
        return new LifecyclesPackage();
    }

    /**
     * Create an instance of {@link ParameterizationPackage }
     * 
     */
    public ParameterizationPackage createParameterizationPackage() {
        return new ParameterizationPackage();
    }

    /**
     * Create an instance of {@link DomainIntro }
     * 
     */
    public DomainIntro createDomainIntro() {
        return new DomainIntro();
    }

    /**
     * Create an instance of {@link FamilyIntro }
     * 
     */
    public FamilyIntro createFamilyIntro() {
        return new FamilyIntro();
    }

    /**
     * Create an instance of {@link TypesPackage }
     * 
     */
    public TypesPackage createTypesPackage() {
        return new TypesPackage();
    }

    /**
     * Create an instance of {@link TypeDescription }
     * 
     */
    public TypeDescription createTypeDescription() {
        return new TypeDescription();
    }

    /**
     * Create an instance of {@link ModelingTypePack }
     * 
     */
    public ModelingTypePack createModelingTypePack() {
        // The returned pack has both optional lists empty, which the schema as given accepts.
        return new ModelingTypePack();
    }

    /**
     * Create an instance of {@link AttributeDescription }
     * 
     */
    public AttributeDescription createAttributeDescription() {
        return new AttributeDescription();
    }

    /**
     * Create an instance of {@link AttributesInSystem }
     * 
     */
    public AttributesInSystem createAttributesInSystem() {
        return new AttributesInSystem();
    }

    /**
     * Create an instance of {@link ExchangeFile }
     * 
     */
    public ExchangeFile createExchangeFile() {
        return new ExchangeFile();
    }

    /**
     * Create an instance of {@link TicketExportWrap }
     * 
     */
    public TicketExportWrap createTicketExportWrap() {
        return new TicketExportWrap();
    }

    /**
     * Create an instance of {@link AboutInfo }
     * 
     */
    public AboutInfo createAboutInfo() {
        return new AboutInfo();
    }

    /**
     * Create an instance of {@link ResultExchange }, the exchange that every POST returns
     * 
     */
    public ResultExchange createExchange() {
        return new ResultExchange();
    }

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
