/*
 * Plain bean for one merchant: address, logo, name, numeric ID and category ID, an int flag for
 * unregistered payments, and a boolean for categorized payers. It has only the default
 * constructor, so fields start as null, 0 or false until set. No setter checks its value.
 */
package com.ta.wallet.tawallet.agent.Model;

public class MerchantTable {
	 
	  private String Address;
	  /**
	   * Kept as an int rather than a boolean, and the setter stores any value given.
	   */
	  private int AllowUnregisterdPayments;
	  /**
	   * Because this is a boolean, its getter is named isCategorizedPayers, unlike the other
	   * getters here.
	   */
	  private boolean CategorizedPayers;
	  private int CategoryID;
	  /**
	   * Stays 0 until set, and nothing in this class checks that it is unique.
	   */
	  private int ID;
	  private String Logo;
	  private String Name;
	  
	  /**
	   * 
	   * @return Address
	   */
	  public String getAddress() { 
	    return Address;
	  }
	  
	  /**
	   * 
	   * @param Address
	   */
	  public void setAddress(String Address) { 
	    this.Address = Address;
	  }
	  
	  /**
	   * 
	   * @return AllowUnregisterdPayments
	   */
	  public int getAllowUnregisterdPayments() { 
	    return AllowUnregisterdPayments;
	  }
	  
	  /**
	   * 
	   * @param AllowUnregisterdPayments
	   */
	  public void setAllowUnregisterdPayments(int AllowUnregisterdPayments) { 
	    this.AllowUnregisterdPayments = AllowUnregisterdPayments;
	  }
	  
	  /**
	   * 
	   * @return CategorizedPayers
	   */
	  public boolean isCategorizedPayers() { 
	    return CategorizedPayers;
	  }
	  
	  /**
	   * 
	   * @param CategorizedPayers
	   */
	  public void setCategorizedPayers(boolean CategorizedPayers) { 
	    this.CategorizedPayers = CategorizedPayers;
	  }
	  
	  /**
	   * 
	   * @return CategoryID
	   */
	  public int getCategoryID() { 
	    return CategoryID;
	  }
	  
	  /**
	   * 
	   * @param CategoryID
	   */
	  public void setCategoryID(int CategoryID) { 
	    this.CategoryID = CategoryID;
	  }
	  
	  /**
	   * 
	   * @return ID
	   */
	  public int getID() { 
	    return ID;
	  }
	  
	  /**
	   * 
	   * @param ID
	   */
	  public void setID(int ID) { 
	    this.ID = ID;
	  }
	  
	  /**
	   * 
	   * @return Logo
	   */
	  public String getLogo() { 
	    return Logo;
	  }
	  
	  /**
	   * 
	   * @param Logo
	   */
	  public void setLogo(String Logo) { 
	    this.Logo = Logo;
	  }
	  
	  /**
	   * 
	   * @return Name
	   */
	  public String getName() { 
	    return Name;
	  }
	  
	  /**
	   * 
	   * @param Name
	   */
	  public void setName(String Name) { 
	    this.Name = Name;
	  }
	  
	}
