package com.sun.jade.apps.persistence.service;

import com.sun.jade.cim.util.CIMBean;

import java.util.Collection;

/**
 * The store of the devices' CIM beans, each kept under its object path
 * with a database id (its DBID).
 */
public interface CIMBeanPersistence {

    /**
     * @return the stored copy of the bean with the same object path
     * @throws NoDataFoundException if none is stored
     */
    public CIMBean retrieveBean(CIMBean bean)
        throws ConnectionException, NoDataFoundException;

    /**
     * Stores the bean, replacing the stored copy with the same object path.
     *
     * @return the new bean's id, or -1 if a copy was stored already
     */
    public long storeCIMBean(CIMBean bean) throws ConnectionException;

    /**
     * @throws NoDataFoundException if no copy is stored
     */
    public void removeBean(CIMBean bean)
        throws ConnectionException, NoDataFoundException;

    /**
     * @return the id of the stored copy, or -1 if none is stored
     */
    public long getBeanID(CIMBean bean) throws ConnectionException;

    /**
     * Stores each bean (null entries are skipped).
     */
    public void storeCIMBeans(CIMBean[] beans) throws ConnectionException;

    /**
     * @return the stored beans associated with the bean: those naming the same managed
     *         element (an equal ElementName), the bean itself excepted
     */
    public Collection retrieveBeans(CIMBean bean) throws ConnectionException;

    /**
     * @return the stored beans of that class associated with the bean
     */
    public Collection retrieveBeans(Class beanClass, CIMBean bean) throws ConnectionException;
}
